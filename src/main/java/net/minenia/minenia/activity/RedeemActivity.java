package net.minenia.minenia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.minenia.minenia.MineniaApplication;
import net.minenia.minenia.R;
import net.minenia.minenia.api.response.OTPResponse;
import net.minenia.minenia.api.response.TransferPointToRechargeResponse;
import net.minenia.minenia.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private User user = null;
    private String token_id;
    private String android_id;
    private TextView pointsTV;
    private TextView activatedid_tv;
    private TextView inactivateid_tv;
    private Button verify_btn;
    private Button redeem_btn;
    private InterstitialAd mInterstitialAd;
    private AdView mBannerAd;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // Find the Toolbar widget and set it as the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            //to hide toolbar title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //initialize Ad
        initializeAd(this);
        //To load banner ad
        mBannerAd = findViewById(R.id.banner_ad_redeem);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);

        Bundle bundle = getIntent().getBundleExtra("data");
        //retrieve data
        user = (User) bundle.getSerializable("userDetail");
        //retrieve data
        token_id = bundle.getString("token_id");
        //retrieve data
        android_id = bundle.getString("device_id");
        //To read saved data from sharedpreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RedeemActivity.this);
        //initialize Views
        pointsTV = findViewById(R.id.pointsTV);
        activatedid_tv = findViewById(R.id.activatedid_tv);
        inactivateid_tv = findViewById(R.id.inactivateid_tv);
        progressBar = findViewById(R.id.progressBar_redeem);
        verify_btn = findViewById(R.id.verify_btn);
        redeem_btn = findViewById(R.id.redeem_btn);

        //show the inactive or the activated label depending on the user's state
        if (user.getIsActivated().equalsIgnoreCase("0")) {
            inactivateid_tv.setVisibility(View.VISIBLE);
            //if user is inactivate the sender will verify from verify button
            verify_btn.setVisibility(View.VISIBLE);
        } else {
            activatedid_tv.setVisibility(View.VISIBLE);
        }

        //To verify the sender
        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //To send otp
                sendOtp(RedeemActivity.this, user.getId(), token_id, progressBar);
            }
        });

        redeem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //To transfer point to recharge
                transferPointToRecharge(RedeemActivity.this, progressBar, user, token_id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //To display points
        pointsTV.setText(sharedPreferences.getString("pwallet", ""));
    }

    private void sendOtp(final Context context, final String id, String token, final ProgressBar progressBar) {
        try {
            //to make progressbar visible
            progressBar.setVisibility(View.VISIBLE);
            //to show loading screen block all touch pointers
            showLoading();
            //To get otp response
            MineniaApplication.get(context)
                    .getApiService()
                    .getOTPResponse(id, token)
                    .enqueue(new Callback<OTPResponse>() {
                        @Override
                        public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                            //to make progressbar invisible
                            progressBar.setVisibility(View.GONE);
                            //to hide loading screen
                            hideLoading();
                            if (response.body() != null) {
                                String message = response.body().getMsg();
                                if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                    //To display api message
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                    //To verify otp
                                    verifyOTP();

                                } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                    //To display api message
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<OTPResponse> call, Throwable t) {
                            //to make progressbar invisible
                            progressBar.setVisibility(View.GONE);
                            //to hide loading screen
                            hideLoading();
                            Toast.makeText(context, "OTP not sent..Please Try Again!!", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void verifyOTP() {
        //To inflate layout for otp verification
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.verify_otp_dialog, null);
        final EditText otp_editText = promptView.findViewById(R.id.editText_otp);
        //To find the submit button
        final AppCompatButton submit_BT = promptView.findViewById(R.id.submit_BT_dialog);
        //To creating dialog to display message to user
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(promptView);
        //To apply click event on button
        submit_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //To check network is available or not
                if (!isNetworkAvailable(RedeemActivity.this)) {
                    //If no network is available
                    Toast.makeText(RedeemActivity.this, "No Internet Connection..Please check internet setting", Toast.LENGTH_SHORT).show();
                } else if (otp_editText.getText() != null && otp_editText.getText().length() > 0) {
                    //to verify the OTP
                    verifySender(RedeemActivity.this, user.getId(), otp_editText.getText().toString().trim(), dialog);
                } else {
                    //if otp is not valid then enter valid OTP
                    otp_editText.setError("Please enter valid otp");
                    otp_editText.requestFocus();
                }
            }
        });
        dialog.show();
    }

    public void verifySender(final Context context, String userId, String otp, final Dialog alertDialog) {
        try {
            //To get otp Verify response
            MineniaApplication.get(context)
                    .getApiService()
                    .getVerifyOTPResponse(userId, otp)
                    .enqueue(new Callback<OTPResponse>() {
                        @Override
                        public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                            if (response.body() != null) {
                                String message = response.body().getMsg();
                                if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                    alertDialog.dismiss();
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                                } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<OTPResponse> call, Throwable t) {
                            Toast.makeText(context, "Something went wrong..Try again", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        //To get latest information ,such as what kind of network you in
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //To check is there any network connection or not
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isConnectedOrConnecting();
        }
        return false;
    }

    private void showLoading() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void transferPointToRecharge(final Context context, final ProgressBar progressBar, User user, String token) {

        //to make progressbar visible
        progressBar.setVisibility(View.VISIBLE);
        //to show loading screen block all touch pointers
        showLoading();
        //To get points transfer to recharge response
        MineniaApplication.get(context)
                .getApiService()
                .transferPointToRechargeResponse(user.getId(), token)
                .enqueue(new Callback<TransferPointToRechargeResponse>() {
                    @Override
                    public void onResponse(Call<TransferPointToRechargeResponse> call, Response<TransferPointToRechargeResponse> response) {
                        //to make progressbar invisible
                        progressBar.setVisibility(View.GONE);
                        //to hide loading screen
                        hideLoading();
                        if (response.body() != null) {
                            String message = response.body().getMsg();
                            if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                //to update values in shared preferences
                                sharedPreferences.edit().putString("pwallet", response.body().getPvWallet().toString()).apply();
                                sharedPreferences.edit().putString("rwallet", response.body().getReWallet().toString()).apply();
                                //to set updated pvwallet values
                                pointsTV.setText(response.body().getPvWallet().toString());
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TransferPointToRechargeResponse> call, Throwable t) {
                        if (t.getMessage() != null) {
                            Log.e("TransferPToRError", t.getMessage());
                        }
                        //to make progressbar invisible
                        progressBar.setVisibility(View.GONE);
                        //to hide loading screen
                        hideLoading();
                    }
                });
    }

    private void initializeAd(final Context context) {
        //To create interstitial Ad
        mInterstitialAd = new InterstitialAd(context);
        //To set ad unit id
        mInterstitialAd.setAdUnitId(getString(R.string.instertial_ad));
        //To build ad request
        AdRequest adRequestInter = new AdRequest.Builder().build();
        //To send request ad
        mInterstitialAd.loadAd(adRequestInter);
        //To set ad listener
        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {
                mInterstitialAd = null;
            }

            public void onAdLoaded() {
                if (mInterstitialAd != null) {
                    //To show ad interstitial
                    mInterstitialAd.show();
                }
                mInterstitialAd = null;
            }

            public void onAdFailedToLoad(int i) {
                mInterstitialAd = null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mBannerAd != null) {
            //To call destroy function
            mBannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //To inflate menu to list
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //To handle action bar item clicks here
        int id = item.getItemId();
        switch (id) {
            case R.id.action_logout:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("token_id", token_id);
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        //To go to dashboard activity
        goToDashboardActivity(user);
    }

    public void goToDashboardActivity(User user) {
        //To go to dashboard activity
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("userDetail", user);
        intent.putExtra("token_id", token_id);
        intent.putExtra("device_id", android_id);
        startActivity(intent);
        //The activity will be destroyed and removed from activity stack
        finish();
    }
}
