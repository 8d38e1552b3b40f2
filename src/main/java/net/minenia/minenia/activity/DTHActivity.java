/*
 * Lets a signed-in user recharge a DTH account. It loads operator codes into a spinner, checks the
 * customer id, operator and amount, and sends a top-up request. The user and token come from a
 * "data" bundle in the launching intent. A successful top-up lowers the user's wallet value in
 * memory and saves it under "rwallet" in default shared preferences. While a request runs, a
 * progress bar shows and the window ignores touches, and each callback undoes both. A banner and
 * an interstitial ad load at start, and the menu offers logout to the login screen.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import net.minenia.minenia.MineniaApplication;
import net.minenia.minenia.R;
import net.minenia.minenia.adapter.OperatorAdapter;
import net.minenia.minenia.api.response.OTPResponse;
import net.minenia.minenia.api.response.OperatorResponse;
import net.minenia.minenia.model.Operator;
import net.minenia.minenia.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTHActivity extends AppCompatActivity {
    private EditText customerIdEt, amountEt;
    /**
     * Holds the opcode of the chosen spinner row. It is null while the placeholder or nothing is
     * chosen, and the recharge button will not send while it is null.
     */
    private String operatorId;
    private Button rechargeDTHBtn;
    private OperatorAdapter operatorAdapter;
    private Spinner spinner_dth_operator;
    private ProgressBar progressBar;
    private AdView mBannerAd, mBannerAdOne;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPreferences;
    /**
     * The user object from the intent. Its wallet string is read and replaced on each successful
     * recharge made here.
     */
    private User user;
    private String token_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dth);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initializeAd(this);
        mBannerAdOne = findViewById(R.id.mBannerAdOne);
        final AdRequest mBannerAdOneRequest = new AdRequest.Builder().build();
        mBannerAdOne.loadAd(mBannerAdOneRequest);


        // The intent must carry a "data" bundle holding a Serializable User under "userDetail" and
        // a token under "token_id". Without the bundle, args is null and the next line throws.
        Bundle args = getIntent().getBundleExtra("data");
        user = (User) args.getSerializable("userDetail");
        token_id = args.getString("token_id");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);


        customerIdEt = findViewById(R.id.editText_enter_customer_id);
        amountEt = findViewById(R.id.editText_dth_amount);
        spinner_dth_operator = findViewById(R.id.spinner_dth_operator);
        progressBar = findViewById(R.id.progress_dth);

        // The call is asynchronous, so the spinner has no adapter until the response arrives. The
        // operator check in the click handler allows for that case.
        getDthOperatorList(this);


        spinner_dth_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select DTH" placeholder added in getDthOperatorList, so it
                // never sets operatorId. Choosing the placeholder again clears the operator picked
                // earlier.
                if (position != 0) {
                    Operator selectedOperator = (Operator) parent.getItemAtPosition(position);
                    operatorId = selectedOperator.getOpcode();
                } else {
                    operatorId = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rechargeDTHBtn = findViewById(R.id.dthRechargeBtn);
        rechargeDTHBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order customer id, operator, amount, and only the first
                // failing check is reported. The request goes out only when all three pass and a
                // network is connected.
                if (customerIdEt.getText().length() == 0 || customerIdEt.getText().toString().equals("")) {
                    customerIdEt.setError("Enter Mobile No.");
                    customerIdEt.requestFocus();
                } else if (operatorId == null) {
                    // The selected view is the spinner's row TextView. setError("") shows the
                    // error icon, while the text and colour replace the row label. Without an
                    // operator list there is no row, so a toast tells it instead.
                    TextView errorText = (TextView) spinner_dth_operator.getSelectedView();
                    if (errorText != null) {
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("Select DTH Operator");
                    } else {
                        Toast.makeText(DTHActivity.this, "Select DTH Operator", Toast.LENGTH_LONG).show();
                    }
                    spinner_dth_operator.requestFocus();
                } else if (amountEt.getText().length() == 0 || amountEt.getText().toString().equals("")) {
                    amountEt.setError("Enter Recharge Amount");
                    amountEt.requestFocus();
                } else {
                    if (isOnline()) {
                        // The user id, the token and the raw text of both fields are sent as
                        // strings. The amount is not parsed until a success reply arrives.
                        rechargeDthResponse(DTHActivity.this, user.getId(), token_id, customerIdEt.getText().toString(), operatorId,
                                amountEt.getText().toString(), user, progressBar);
                    } else {
                        Toast.makeText(DTHActivity.this, "Internet Not Available..Please check Internet setting", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Blocks touch input to the whole window, so the form cannot be sent again while a request
     * runs. hideLoading must run on every path that ends the request.
     */
    private void showLoading() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Sends the top-up through the app's shared API service. Both callbacks hide the progress bar
     * and unblock touches before they read the reply. Status "1" updates the wallet and shows the
     * server message, status "0" only shows it, and any other status or an empty body leaves the
     * screen silent.
     */
    private void rechargeDthResponse(final Context context, String userId, String tokenId, final String customerId, String operatorCode,
                                     final String rechargeAmt, final User user, final ProgressBar progressBar) {
        // The try covers only building and enqueuing the call. The callbacks run later and fall
        // outside it.
        try {

            progressBar.setVisibility(View.VISIBLE);
            showLoading();
            MineniaApplication.get(context).getApiService().getTopUpResponse(userId, tokenId, customerId, operatorCode, rechargeAmt)
                    .enqueue(new Callback<OTPResponse>() {
                        @Override
                        public void onFailure(Call<OTPResponse> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            hideLoading();
                            Toast.makeText(context, "Something went wrong..Try again", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            hideLoading();
                            if (response.body() != null) {
                                String message = response.body().getMsg();
                                if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                    // The new balance comes from the wallet value in the user,
                                    // which keeps each recharge made on this screen, not from the
                                    // stored "rwallet". Example: wallet "500" with amount "150"
                                    // stores "350".
                                    int r_wallet = Integer.parseInt(user.getReWallet());
                                    // The amount text is parsed as a whole number here, so only
                                    // digit strings fit.
                                    int rechargeAmt_int = Integer.parseInt(rechargeAmt);
                                    int new_r_wallet = r_wallet - rechargeAmt_int;
                                    user.setReWallet(String.valueOf(new_r_wallet));
                                    sharedPreferences.edit().putString("rwallet", String.valueOf(new_r_wallet)).apply();
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                                } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the operators. On status "1" it puts a "Select DTH" placeholder with code "0" at
     * index 0 before building the adapter, which is why spinner position 0 counts as no choice.
     * Failure and status "0" show the same toast.
     */
    private void getDthOperatorList(final Context context) {
        try {
            MineniaApplication.get(context).getApiService().getDthOperatorList()
                    .enqueue(new Callback<OperatorResponse>() {
                        @Override
                        public void onFailure(Call<OperatorResponse> call, Throwable t) {
                            Toast.makeText(context, "DTH List not display..Please Try Again!!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(Call<OperatorResponse> call, Response<OperatorResponse> response) {
                            if (response.body() != null) {

                                if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                    ArrayList<Operator> dthList = response.body().getOperater();
                                    dthList.add(0, new Operator("0", "Select DTH"));
                                    operatorAdapter = new OperatorAdapter(context, dthList);
                                    spinner_dth_operator.setAdapter(operatorAdapter);

                                } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                    Toast.makeText(context, "DTH List not display..Please Try Again!!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when a default network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no network.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }

        if (mBannerAdOne != null) {
            mBannerAdOne.destroy();
        }

        // Only the reference is dropped. The interstitial gets no destroy call here.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu. The only item this screen acts on is logout.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout finishes this screen and opens the login screen with the current token and no
        // transition animation. Other items go to the default handling.
        if (id == R.id.action_logout) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("token_id", token_id);
            finish();
            startActivity(intent);
            overridePendingTransition(0, 0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads an interstitial and shows it at most once. The listener nulls the field after the
     * first load, close or failure, so later callbacks find nothing to show.
     */
    private void initializeAd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getString(R.string.instertial_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd = null;
            }
        });
    }
}
