/*
 * Shows a sign-in form that validates its two fields, stores or clears remembered credentials, and
 * sends the credentials with a token and the device's Android ID to the API through Retrofit. The
 * token comes from the launching Intent. When the reply's status is "1", the user, the token and
 * the device ID are handed to DashboardActivity and this screen finishes. While the request runs,
 * the window ignores touches, and both callbacks restore touch input. Banner and interstitial ads
 * load at creation, and the login and signup buttons are switched on 4000 ms later.
 */
package net.minenia.minenia.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.minenia.minenia.MineniaApplication;
import net.minenia.minenia.R;
import net.minenia.minenia.api.response.LoginResponse;
import net.minenia.minenia.model.User;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static User user;

    private static final String TAG = "LoginActivity";

    private EditText usernameET;
    private EditText passwordET;
    private ProgressBar progressBar;
    /**
     * Whether the password is shown as plain text; visibleButton flips it and swaps the icon to
     * match, starting from false in onCreate.
     */
    private boolean isVisible;
    private ImageButton visibleButton;
    private Button loginBtn;
    private Button signupBtn;

    private String mobileNo;
    private String pass;

    /**
     * Value of Settings.Secure.ANDROID_ID, sent to the API as the device ID and passed on to the
     * dashboard under "device_id".
     */
    private String android_id;
    /**
     * Taken from the launching Intent's "token_id" extra, so it is null when that extra is absent;
     * it is forwarded unchanged to the API and the dashboard.
     */
    private String token_id;
    private String userName;
    private String password;

    private AdView mBannerAd, mBannerAdOne;
    /**
     * Dropped to null once the ad has been shown, has closed or has failed to load, so each screen
     * shows it at most once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Default shared preferences holding the "savelogin", "username" and "password" keys used by
     * the remember-me checkbox.
     */
    public SharedPreferences loginPreferences;
    private CheckBox rememberMeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up, FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen insets,
        // so the layout can draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_login);

        token_id = getIntent().getStringExtra("token_id");
        android_id = Settings.Secure.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (mobileNo != null && pass != null) {
            usernameET.setText(mobileNo);
            passwordET.setText(pass);
        }

        //Show Ad
        initializeAd(this);
        mBannerAd = findViewById(R.id.banner_ad_login_page);
        mBannerAdOne = findViewById(R.id.banner_ad_login_page_two);
        // One request object is built and reused for both banner loads.
        AdRequest adRequestBanner = new AdRequest.Builder().build();

        mBannerAd.loadAd(adRequestBanner);
        mBannerAdOne.loadAd(adRequestBanner);

        // These views must be looked up before the listeners below run, because each listener
        // reads them directly.
        usernameET = findViewById(R.id.editText_username);
        passwordET = findViewById(R.id.editText_password);
        progressBar = findViewById(R.id.progress);
        isVisible = false;
        visibleButton = findViewById(R.id.visibleImageButton);

        // Remember Me Button
        loginPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        rememberMeCheckBox = findViewById(R.id.rememberMeCheckBox);
        // Saved values are restored only when "savelogin" is true; a missing username or password
        // key falls back to "".
        boolean saveLogin = loginPreferences.getBoolean("savelogin", false);
        if (saveLogin) {
            usernameET.setText(loginPreferences.getString("username", ""));
            passwordET.setText(loginPreferences.getString("password", ""));
            rememberMeCheckBox.setChecked(true);
        }

        visibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVisible) {
                    // show password
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    visibleButton.setImageResource(R.drawable.ic_visibility_off);
                    isVisible = true;
                } else {
                    // hide password
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    visibleButton.setImageResource(R.drawable.ic_visibility);
                    isVisible = false;
                }
            }
        });

        loginBtn = findViewById(R.id.btnLogin);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sets an error and stops the attempt. The username is checked
                // first, so with both fields empty only the username shows an error; text made
                // only of spaces passes.
                if (usernameET.getText().length() == 0 || usernameET.getText().toString().equals("")) {
                    usernameET.setError("Enter Mobile No.");
                } else if (passwordET.getText().length() == 0 || passwordET.getText().toString().equals("")) {
                    passwordET.setError("Enter the password");
                } else if (isOnline()) {
                    userName = usernameET.getText().toString();
                    password = passwordET.getText().toString();
                    // Each key is written with its own edit and apply. Unchecking the box removes
                    // all three keys, so the next launch starts with empty fields.
                    if (rememberMeCheckBox.isChecked()) {
                        loginPreferences.edit().putBoolean("savelogin", true).apply();
                        loginPreferences.edit().putString("username", userName).apply();
                        loginPreferences.edit().putString("password", password).apply();
                    } else {
                        loginPreferences.edit().remove("savelogin").remove("username").remove("password").apply();
                    }
                    // The request starts only after both fields are non-empty and isOnline has
                    // returned true.
                    loginResponse(LoginActivity.this, userName, password, token_id, android_id);

                } else {
                    Toast.makeText(LoginActivity.this, "Internet Not Available..Please check Internet setting", Toast.LENGTH_LONG).show();
                }
            }
        });

        signupBtn = findViewById(R.id.btnSignup_login);
        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlToOpen = "http://portal.example/signup.aspx";
                open(LoginActivity.this, urlToOpen);
            }
        });

        //Enable Login & Signup after a few seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginBtn.setEnabled(true);
                signupBtn.setEnabled(true);

            }
        }, 4000);

    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


    /**
     * User must be Serializable or Parcelable for this putExtra overload to compile. finish keeps
     * this screen out of the back stack, so pressing back from the dashboard does not return here.
     */
    public void goToDashboardActivity(User user) {
        Intent i = new Intent(LoginActivity.this, DashboardActivity.class);
        i.putExtra("userDetail", user);
        i.putExtra("token_id", token_id);
        i.putExtra("device_id", android_id);
        startActivity(i);
        finish();
    }

    private void loginResponse(final Context context, String userName, String pass, final String token_id, final String device_id) {
        // Progress is shown and touch is blocked before enqueue; every callback path below undoes
        // both.
        progressBar.setVisibility(View.VISIBLE);
        showLoading();
        MineniaApplication.get(context).getApiService().loginResponse(userName, pass, token_id, device_id).enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressBar.setVisibility(View.GONE);
                hideLoading();
                // A null body produces no toast and no navigation; only the loading state is
                // cleared. The status is compared to "1" ignoring case, and any other value shows
                // the server's msg text.
                if (response.body() != null) {
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        User user = response.body().getUser();

                        goToDashboardActivity(user);
                        Toast.makeText(context, "Login Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        String message = response.body().getMsg();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // The error is logged only when the throwable carries a message.
                if (t.getMessage() != null) {
                    Log.e("loginError", t.getMessage());
                }
                progressBar.setVisibility(View.GONE);
                hideLoading();
                Toast.makeText(context, "Something went wrong..Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touch events, so no button can start a
     * second request while one is running.
     */
    private void showLoading() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Creates and loads the interstitial. The listener shows it as soon as it loads and then drops
     * the reference, and closing or a failed load also drops it, so the ad appears at most once
     * for this activity.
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

    /**
     * Only the banners have a destroy call here; the interstitial reference is just cleared.
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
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


    void open(Context context, String urlToOpen) {
        try {
            Uri uri = Uri.parse("googlechrome://navigate?url=" + urlToOpen);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setData(Uri.parse(urlToOpen)); // Default web browser url
            }
            context.startActivity(intent);
            ((Activity) context).finishAffinity();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        }
    }
}
