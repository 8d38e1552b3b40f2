/*
 * Shows the signed-in user's ledger entries in a list. onCreate reads the user, token and device
 * id from the "data" bundle and starts one asynchronous request, and on status "1" the list gets
 * its adapter, layout manager and divider. The back key and the toolbar up arrow both go to the
 * dashboard, passing the user, token and device id back, and this screen finishes. A banner and an
 * interstitial ad load at start.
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
import net.minenia.minenia.adapter.LedgerReportAdapter;
import net.minenia.minenia.api.response.LedgerResponse;
import net.minenia.minenia.model.Ledgerinfo;
import net.minenia.minenia.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LedgerReportActivity extends AppCompatActivity {

    private RecyclerView rvTransferHistory;
    private ProgressBar progress_history;
    private LedgerReportAdapter ledgerReportAdapter;
    private AdView mBannerAd;
    private InterstitialAd mInterstitialAd;

    private User user;
    private String token_id, android_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ledger_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initializeAd(this);
        mBannerAd = findViewById(R.id.banner_ad_ledger);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);

        // The intent must carry a "data" bundle holding a Serializable User under "userDetail",
        // plus "token_id" and "device_id". Without the bundle, args is null and the next line
        // throws.
        Bundle args = getIntent().getBundleExtra("data");
        user = (User) args.getSerializable("userDetail");
        token_id = args.getString("token_id");
        android_id = args.getString("device_id");

        rvTransferHistory = findViewById(R.id.rvClub);
        progress_history = findViewById(R.id.progress_history);

        // This runs once per onCreate, so the divider added on success is added once.
        prepareLedgerData(this, user.getId(), token_id, progress_history);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Blocks touches to the window while the ledger loads. Both callbacks clear it.
     */
    private void showLoading() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Both callbacks hide the progress bar and unblock touches first. Status "1" fills the list
     * and shows the server message, status "0" only shows the message, and any other status or an
     * empty body leaves the list empty.
     */
    private void prepareLedgerData(final Context context, String userId, String token_id, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        showLoading();
        MineniaApplication.get(context)
                .getApiService()
                .getLedgerReport(userId, token_id)
                .enqueue(new Callback<LedgerResponse>() {
                    @Override
                    public void onFailure(Call<LedgerResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        hideLoading();
                        Toast.makeText(context, "Something went wrong..Try again", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LedgerResponse> call, Response<LedgerResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        hideLoading();

                        if (response.body() != null) {
                            String message = response.body().getMsg();
                            if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                ArrayList<Ledgerinfo> ledgerinfoList = response.body().getLedgerinfo();
                                ledgerReportAdapter = new LedgerReportAdapter(context, ledgerinfoList);
                                // The layout manager and adapter are set only here, so the list
                                // stays blank until a success reply arrives.
                                rvTransferHistory.setLayoutManager(new LinearLayoutManager(context));
                                rvTransferHistory.setAdapter(ledgerReportAdapter);
                                rvTransferHistory.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action. Instead of returning to the previous screen, it opens
        // the dashboard with fresh extras and finishes.
        goToDashboardActivity(user);
    }

    /**
     * The dashboard gets its values as top-level extras "userDetail", "token_id" and "device_id",
     * not inside a "data" bundle.
     */
    public void goToDashboardActivity(User userDetail) {
        Intent intent = new Intent(LedgerReportActivity.this, DashboardActivity.class);
        intent.putExtra("userDetail", userDetail);
        intent.putExtra("token_id", token_id);
        intent.putExtra("device_id", android_id);
        startActivity(intent);
        finish();
    }
}
