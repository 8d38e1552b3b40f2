/*
 * Runs a prepaid top-up form: the user enters a mobile number, picks an operator from a list
 * fetched from the API, enters an amount and submits a top-up request. The user and token come
 * from the launching intent's "data" bundle. A contact picker can fill in the number. A successful
 * top-up subtracts the amount from the user's re-wallet and from the "rwallet" preference. While
 * the request runs, a progress bar shows and the window ignores touches until either callback
 * runs. An interstitial ad is requested on creation and shown as soon as it loads, next to a
 * banner ad.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PrepaidActivity extends AppCompatActivity {
    private EditText mobileNoEt;
    private EditText amountEt;
    private Spinner spinner_operator;
    private User user;
    private OperatorAdapter operatorAdapter;
    private ProgressBar progressBar;
    private Button rechargeBtn;
    /**
     * Holds the opcode of the chosen operator. It is null before any choice and while the
     * placeholder row at position 0 is selected.
     */
    private String operatorId;
    private AdView mBannerAd,mBannerAdOne;
    private InterstitialAd mInterstitialAd;
    private String token_id;
    private ImageView contact_iv;
    /**
     * Request code that onActivityResult matches to recognise the contact pick.
     */
    private static final int REQUEST_SELECT_PHONE_NUMBER = 1;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prepaid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Starts loading the interstitial ad, which shows itself once loaded.
        initializeAd(PrepaidActivity.this);

        mBannerAdOne = findViewById(R.id.mBannerAdOne);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdOne.loadAd(adRequest);


        // Requires a "data" bundle extra on the intent, because b is used without a null check.
        Bundle b=getIntent().getBundleExtra("data");
         user=(User) b.getSerializable("userDetail");
         token_id=b.getString("token_id");
         sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);


        mobileNoEt=findViewById(R.id.editText_enter_mobile);
        amountEt=findViewById(R.id.editText_amount);
        spinner_operator=findViewById(R.id.spinner_operator);
        progressBar=findViewById(R.id.progress_prepaid);
        // Runs asynchronously: the spinner has no adapter until the response arrives, so
        // operatorId stays null until then.
        getOperatorList(this);
        spinner_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Operator" placeholder added by getOperatorList, so
                // choosing it clears the opcode.
                if(position!=0) {
                    Operator item= (Operator) parent.getItemAtPosition(position);
                    operatorId=item.getOpcode();
                } else {
                    operatorId=null;
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rechargeBtn=findViewById(R.id.rechargeBtn);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: number, operator, amount, network. The first check
                // that fails marks its field and stops. The number needs at least 10 characters,
                // so "123456789" is rejected.
                if(mobileNoEt.getText().length()>9&&!mobileNoEt.getText().toString().equals("")) {
                    if(operatorId!=null) {
                        // Only emptiness is checked here; the amount's numeric value is parsed
                        // after a successful response.
                        if (!(amountEt.getText().length() == 0) && !amountEt.getText().toString().equals("")) {

                            if (isOnline()) {
                                rechargeResponse(PrepaidActivity.this, user.getId(), token_id, mobileNoEt.getText().toString(), operatorId, amountEt.getText().toString(), user, progressBar);
                            } else {
                                Toast.makeText(PrepaidActivity.this, "Internet Not Available..Please check Internet setting", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            amountEt.setError("Enter Recharge Amount");
                            amountEt.requestFocus();

                        }
                    }
                    else
                    {
                        // The selected row view is rewritten to show the error in red. It is null
                        // when the spinner has no rows yet.
                        TextView errorText = (TextView)spinner_operator.getSelectedView();
                        if (errorText != null) {
                            errorText.setError("");
                            errorText.setTextColor(Color.RED);//just to highlight that this is an error
                            errorText.setText("Select Operator");//changes the selected item text to this
                        } else {
                            // no operator list, so no row to mark
                            Toast.makeText(PrepaidActivity.this, "Select Operator", Toast.LENGTH_LONG).show();
                        }

                        spinner_operator.requestFocus();
                    }
                }
                else
                {
                    mobileNoEt.setError("Enter Mobile No.");
                    mobileNoEt.requestFocus();
                }
            }
        });


        contact_iv=findViewById(R.id.contact_iv);
        contact_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Opens a picker limited to phone entries, but only if some app can handle it.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_SELECT_PHONE_NUMBER);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Check which request we're responding to
        if (requestCode == REQUEST_SELECT_PHONE_NUMBER) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Get the URI and query the content provider for the phone number
                Uri contactUri = intent.getData();
                // Reads just the number column of the picked phone row.
                String[] projection = new String[]{CommonDataKinds.Phone.NUMBER};
                Cursor cursor = getContentResolver().query(contactUri, projection,
                        null, null, null);
                // If the cursor returned is valid, get the phone number
                if (cursor != null && cursor.moveToFirst()) {
                    int numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(numberIndex);

                    // Strips all whitespace and then every "+91" occurrence, so "+91 12345 67890"
                    // becomes "1234567890".
                    String validNumber=number.replaceAll("\\s+", "");
                    String localNumber=validNumber.replace("+91","");
                    mobileNoEt.setText(localNumber);
                }
                // Closes the cursor whether or not a row was read.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
        getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Expects status "1" for a list. Status "0", a null body and a failed call each show the same
     * toast; any other status does nothing.
     */
    private void getOperatorList(final Context context)
    {
        try {
            MineniaApplication.get(context).getApiService().getOperatorList().enqueue(new Callback<OperatorResponse>() {
                @Override
                public void onResponse(Call<OperatorResponse> call, Response<OperatorResponse> response) {

                    if (response.body() == null) {
                        Toast.makeText(context, "Operator List not display..Please Try Again!!", Toast.LENGTH_LONG).show();
                    } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        ArrayList<Operator> operatorList = response.body().getOperater();
                        // Inserts the placeholder at position 0, which the spinner listener treats
                        // as no choice.
                        operatorList.add(0, new Operator("0", "Select Operator"));
                        operatorAdapter = new OperatorAdapter(context, operatorList);
                        spinner_operator.setAdapter(operatorAdapter);

                } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Operator List not display..Please Try Again!!", Toast.LENGTH_LONG).show();
                }
                }

                @Override
                public void onFailure(Call<OperatorResponse> call, Throwable t) {

                    Toast.makeText(context, "Operator List not display..Please Try Again!!", Toast.LENGTH_LONG).show();

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Blocks touches on the whole window, so every path that calls this must reach hideLoading.
     */
    private void showLoading()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoading()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    /**
     * Both callbacks first hide the progress bar and restore touch. On status "1", the amount is
     * subtracted from the re-wallet (150 minus 50 leaves 100), stored on the user and in
     * "rwallet", and the server message is shown. Status "0" only shows the message; a null body
     * or any other status shows nothing.
     */
    private void rechargeResponse(final Context context, String id, String token_id, String mobileNo, String opcode, final String amount, final User user, final ProgressBar progressBar)
    {
        try {
            progressBar.setVisibility(View.VISIBLE);
            showLoading();
            MineniaApplication.get(context).getApiService().getTopUpResponse(id, token_id, mobileNo, opcode, amount).enqueue(new Callback<OTPResponse>() {
                @Override
                public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    hideLoading();

                    if (response.body() != null) {
                        String msg = response.body().getMsg();
                        if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                            // Both values must parse as ints. The try in the enclosing method
                            // covers only the enqueue call, not this callback, which runs later.
                            int walletAmount = Integer.parseInt(user.getReWallet());
                            int rechargeAmount = Integer.parseInt(amount);
                            int totalAmount=walletAmount-rechargeAmount;
                            user.setReWallet(String.valueOf(totalAmount));
                            sharedPreferences.edit().putString("rwallet", String.valueOf(totalAmount)).apply();

                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();


                        } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<OTPResponse> call, Throwable t) {
                    // A failed call also restores touch and hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                    hideLoading();
                    Toast.makeText(context, "Something went wrong..Try again", Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The ad is shown from onAdLoaded immediately. The field is then cleared in every listener
     * path, so the ad is shown at most once.
     */
    private void initializeAd(Context context)
    {
        mInterstitialAd = new InterstitialAd(context);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.instertial_ad));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd=null;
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
                mInterstitialAd=null;

            }

        });

    }
    /**
     * Destroys whichever banner views are set and drops the interstitial reference.
     */
    @Override
    protected void onDestroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mBannerAdOne != null) {
            mBannerAdOne.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Logout opens LoginActivity with the token and closes this screen without a transition
        // animation.
        if (id == R.id.action_logout) {
            Intent intent=new Intent(PrepaidActivity.this,LoginActivity.class);
            intent.putExtra("token_id",token_id);
            finish();
            startActivity(intent);
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
