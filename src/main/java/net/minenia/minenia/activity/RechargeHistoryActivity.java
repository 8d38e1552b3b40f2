/*
 * Fetches the user's recharge history once, when the screen is created, and lists it in a
 * RecyclerView. onCreate reads the user, token and device id from the intent's "data" bundle and
 * passes the user id and token to prepareRechargeData. That method shows a progress bar and blocks
 * touches on the window until the asynchronous reply or failure arrives. On status "1" the
 * returned topup list is bound through RechargeHistoryAdapter; on "0" only the server message is
 * shown. Back and the toolbar up arrow both leave by opening the dashboard and finishing this
 * screen.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import net.minenia.minenia.MineniaApplication;
import net.minenia.minenia.R;
import net.minenia.minenia.adapter.RechargeHistoryAdapter;
import net.minenia.minenia.api.response.RechargeResponse;
import net.minenia.minenia.model.Infotopup;
import net.minenia.minenia.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeHistoryActivity extends AppCompatActivity {

    /**
     * Created only when a successful response arrives; until then the list has no adapter and
     * shows nothing.
     */
    private RechargeHistoryAdapter rechargeHistoryAdapter;
    private RecyclerView rvTransferHistory;
    private ProgressBar progress_history;
    private User user;
    private String token_id;
    private String android_id;
    private InterstitialAd mInterstitialAd;
    /**
     * Destroyed in onDestroy, unlike the interstitial, which is only dereferenced.
     */
    private AdView mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);

        // Find the Toolbar widget and set it as the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //To check support action bar after call setSupportActionbar
        if (getSupportActionBar() != null) {
            //to hide toolbar title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            //To set back arrow with title
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //initialize Ad
        initializeAd(this);
        //To load banner ad
        mBannerAd = findViewById(R.id.banner_ad_recharge_hist);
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
        //intialize recycler view
        rvTransferHistory = findViewById(R.id.rvClub);
        //initialize progressbar
        progress_history = findViewById(R.id.progress_history);

        //To get recharge history
        prepareRechargeData(RechargeHistoryActivity.this, user.getId(), token_id, progress_history);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every exit path of a request
     * must call hideLoading or the screen stays unresponsive.
     */
    private void showLoading() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    /**
     * Undoes showLoading; both the response and failure callbacks call it before doing anything
     * else.
     */
    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    /**
     * id and token come from the user and bundle read in onCreate; progress_history is the same
     * view held in the field, passed in so the callbacks can hide it.
     */
    private void prepareRechargeData(final Context context, String id, String token, final ProgressBar progress_history) {

        //to make progressbar visible
        progress_history.setVisibility(View.VISIBLE);
        //to show loading screen block all touch pointers
        showLoading();
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch views directly.
        MineniaApplication.get(context)
                .getApiService()
                .getRechargeResponse(id, token)
                .enqueue(new Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                        //to make progressbar invisible
                        progress_history.setVisibility(View.GONE);
                        //to hide loading screen
                        hideLoading();
                        // A null body, such as on a non-success HTTP status, shows nothing, but
                        // the loading state has already been cleared above.
                        if (response.body() != null) {
                            String message = response.body().getMsg();
                            // Status is compared as a string ignoring case; a null status or any
                            // value other than "1" or "0" is ignored without a message.
                            if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                ArrayList<Infotopup> infotopupTransferHist = response.body().getInfotopup();
                                //to create adapter for the list
                                rechargeHistoryAdapter = new RechargeHistoryAdapter(context, infotopupTransferHist);
                                //to set layout manager in recycle view
                                rvTransferHistory.setLayoutManager(new LinearLayoutManager(context));
                                //to set RechargeHistoryAdapter in recyclerview
                                rvTransferHistory.setAdapter(rechargeHistoryAdapter);
                                // A new divider is added each time this branch runs; with one load
                                // per creation the list gets one.
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                                rvTransferHistory.addItemDecoration(dividerItemDecoration);
                                // The server message is shown on success as well as on status "0".
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RechargeResponse> call, Throwable t) {
                        //to make progressbar invisible
                        progress_history.setVisibility(View.GONE);
                        //to hide loading screen
                        hideLoading();
                        // The same fixed text is shown whatever the cause of the failure (no
                        // network, timeout, unparseable body).
                        Toast.makeText(context, "Something went wrong..Try again", Toast.LENGTH_LONG).show();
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

            // Shows the interstitial the moment it loads, then drops the reference so it is never
            // shown twice.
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
        // Dropping the reference is the only cleanup done for the interstitial.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Routes the toolbar up arrow through onBackPressed so both exits reach the dashboard the same
     * way; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Overrides the default pop, so pressing back always starts a fresh dashboard rather than
     * returning to the screen below.
     */
    @Override
    public void onBackPressed() {
        //To go to dashboard activity
        goToDashboardActivity(user);
    }

    public void goToDashboardActivity(User user) {
        //To go to dashboard activity
        Intent intent = new Intent(this, DashboardActivity.class);
        // The dashboard receives plain extras; the device id read in onCreate is passed back here
        // so the next screen can forward it again.
        intent.putExtra("userDetail", user);
        intent.putExtra("token_id", token_id);
        intent.putExtra("device_id", android_id);
        startActivity(intent);
        //The activity will be destroyed and removed from activity stack
        finish();
    }
}
