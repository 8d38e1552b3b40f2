/*
 * Shows a hub screen with the user's name, mobile number and recharge-wallet balance, plus eight
 * tiles that open service screens. onCreate reads the user, token and device id from the "data"
 * bundle of the starting intent, and onResume then fills the header from that user and from the
 * "rwallet" preference, so the balance is re-read each time the screen comes back to the front. A
 * tile click forwards the user and token in a fresh "data" bundle: the prepaid and DTH tiles open
 * their own screens and every other tile opens a coming-soon screen. Back and logout leave by
 * starting another activity and finishing this one.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.minenia.minenia.R;
import net.minenia.minenia.model.User;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    private User user = null;
    /**
     * Session token from the launching bundle; it is passed on to every screen opened from here
     * and to the login screen on logout.
     */
    private String token_id;
    /**
     * Device id from the launching bundle; it is handed back only to the dashboard, not to the
     * service screens.
     */
    private String android_id;
    private TextView name_text;
    private TextView mobile_text;
    private TextView wallet_text;
    private LinearLayout ll_prepaid;
    private LinearLayout ll_postpaid;
    private LinearLayout ll_landline;
    private LinearLayout ll_dth;
    private LinearLayout ll_electricity;
    private LinearLayout ll_flight;
    private LinearLayout ll_hotel;
    private LinearLayout ll_bus;
    /**
     * Set in initializeAd and nulled by each ad callback, so a non-null value means a load is
     * still pending.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mBannerAd;
    /**
     * Read in onResume; RedeemActivity writes "rwallet" here after a successful transfer, so
     * returning to this screen shows the new balance.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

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
        mBannerAd = findViewById(R.id.banner_ad_recharge);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
        // The intent must carry a "data" bundle; without it getBundleExtra returns null and the
        // lookups below throw.
        Bundle bundle = getIntent().getBundleExtra("data");
        //retrieve data
        user = (User) bundle.getSerializable("userDetail");
        //retrieve data
        token_id = bundle.getString("token_id");
        //retrieve data
        android_id = bundle.getString("device_id");
        //To read saved data from sharedpreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
        //initialize views
        name_text = findViewById(R.id.name_text);
        mobile_text = findViewById(R.id.mobile_text);
        wallet_text = findViewById(R.id.wallet_text);

        ll_prepaid = findViewById(R.id.ll_prepaid);
        ll_postpaid = findViewById(R.id.ll_postpaid);
        ll_landline = findViewById(R.id.ll_landline);
        ll_dth = findViewById(R.id.ll_dth);
        ll_electricity = findViewById(R.id.ll_electricity);
        ll_flight = findViewById(R.id.ll_flight);
        ll_hotel = findViewById(R.id.ll_hotel);
        ll_bus = findViewById(R.id.ll_bus);

        ll_prepaid.setOnClickListener(this);
        ll_postpaid.setOnClickListener(this);
        ll_landline.setOnClickListener(this);
        ll_dth.setOnClickListener(this);
        ll_electricity.setOnClickListener(this);
        ll_flight.setOnClickListener(this);
        ll_hotel.setOnClickListener(this);
        ll_bus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tile shares this one listener, so the branch is chosen by the clicked view's id.
        switch (view.getId()) {

            case R.id.ll_prepaid:
                Bundle bundlePrepaid = new Bundle();
                //qualify data to be passed
                bundlePrepaid.putSerializable("userDetail", user);
                bundlePrepaid.putString("token_id", token_id);
                // Only user and token are forwarded; device_id is not put into the bundle for the
                // target screen.
                Intent intentPrepaid = new Intent(RechargeActivity.this, PrepaidActivity.class);
                intentPrepaid.putExtra("data", bundlePrepaid);
                startActivity(intentPrepaid);
                break;
            case R.id.ll_dth:
                Bundle bundleDTH = new Bundle();
                bundleDTH.putSerializable("userDetail", user);
                bundleDTH.putString("token_id", token_id);

                Intent intentDTH = new Intent(RechargeActivity.this, DTHActivity.class);
                intentDTH.putExtra("data", bundleDTH);
                startActivity(intentDTH);

                break;
            // These six tiles share the default branch, so any view with an id not listed above
            // also opens ComingSoonActivity.
            case R.id.ll_postpaid:
            case R.id.ll_landline:
            case R.id.ll_electricity:
            case R.id.ll_flight:
            case R.id.ll_hotel:
            case R.id.ll_bus:
            default:
                Bundle bundle = new Bundle();
                bundle.putSerializable("userDetail", user);
                bundle.putString("token_id", token_id);

                Intent intent = new Intent(RechargeActivity.this, ComingSoonActivity.class);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
        }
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

            // Clearing the field lets onDestroy see that there is nothing pending.
            public void onAdClosed() {
                mInterstitialAd = null;
            }

            // The ad is shown as soon as it loads, so the interstitial appears at most once per
            // creation of this screen.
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
        // Only the reference is dropped here; the banner alone gets destroy().
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on user having been set in onCreate, which runs before onResume.
        name_text.setText(user.getName());
        mobile_text.setText(user.getMobileNo());
        // Shows an empty string until some screen has stored a balance under "rwallet".
        wallet_text.setText(sharedPreferences.getString("rwallet", ""));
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
                startActivity(intent);
                finish();
                // Zero resource ids turn off the enter and exit animations for this switch.
                overridePendingTransition(0, 0);
                return true;
        }
        // Items other than logout fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not pop this screen to reveal the one below; it starts a new dashboard and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        //To go to dashboard activity
        goToDashboardActivity(user);
    }

    public void goToDashboardActivity(User user) {
        //To go to dashboard activity
        Intent intent = new Intent(this, DashboardActivity.class);
        // The dashboard gets its data as plain intent extras, not wrapped in a "data" bundle like
        // this screen's own input.
        intent.putExtra("userDetail", user);
        intent.putExtra("token_id", token_id);
        intent.putExtra("device_id", android_id);
        startActivity(intent);
        //The activity will be destroyed and removed from activity stack
        finish();
    }
}
