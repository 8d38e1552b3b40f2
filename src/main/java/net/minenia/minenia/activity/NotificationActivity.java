/*
 * Fetches the notification list for this app's package name and shows it in a vertical
 * RecyclerView. onCreate sets up the toolbar with up navigation and loads the ads, then initView
 * either sends the request or, when offline, opens a retry dialog. While the request runs, touch
 * is blocked and a progress bar is shown. A failed call leads to the same retry dialog, which
 * reopens until a connection exists and the request is sent again.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import net.minenia.minenia.adapter.NotificationAdapter;
import net.minenia.minenia.api.response.NotificationResponse;
import net.minenia.minenia.model.Noti;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recyclerView_noti;
    private NotificationAdapter notiAdapter;
    /**
     * Replaced wholesale by the server's list on each successful response, and a new adapter is
     * built around it each time.
     */
    private ArrayList<Noti> notiList = new ArrayList<>();

    private ProgressBar progressBar;

    private AdView mBannerAd;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar mToolbar = findViewById(R.id.toolbar_noft);
        mToolbar.setTitle("NOTIFICATION");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Show Ad
        initializeAd(this);
        mBannerAd = findViewById(R.id.banner_ad_noti);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequestBanner);

        recyclerView_noti = findViewById(R.id.rv_noti);
        progressBar = findViewById(R.id.progressBar_notification);

        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_noti.setLayoutManager(layoutManager);
        recyclerView_noti.setItemAnimator(new DefaultItemAnimator());

        // The connectivity check decides between a direct request and the retry dialog, so no
        // request is sent while offline.
        if (isOnline()) {
            loadNotificationList(NotificationActivity.this, progressBar, getPackageName());
        } else {
            tryAgain(NotificationActivity.this, progressBar, getPackageName(), "No Internet connection.Please check Internet Setting.");
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The toolbar's up arrow acts like the back key and always reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showLoading() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The package name is the only request parameter. A status of "1" installs a new adapter; any
     * other status shows a toast; a null body changes nothing beyond clearing the loading state.
     */
    private void loadNotificationList(final Context context, final ProgressBar progressBar, String packageName) {
        progressBar.setVisibility(View.VISIBLE);
        showLoading();
        MineniaApplication.get(context).getApiServiceNoti().notiListResponse(packageName).enqueue(new retrofit2.Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                progressBar.setVisibility(View.GONE);
                hideLoading();
                if (response.body() != null) {
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        notiList = response.body().getNotification();

                        notiAdapter = new NotificationAdapter(context, notiList);
                        recyclerView_noti.setAdapter(notiAdapter);

                    } else {
                        Toast.makeText(context, "No Notification for you!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                if (t.getMessage() != null) {
                    Log.e("NotificationError", t.getMessage());
                }
                progressBar.setVisibility(View.GONE);
                hideLoading();
                // Every failure ends in the retry dialog, carrying the same context, progress bar
                // and package name.
                tryAgain(context, progressBar, packageName, "Something went wrong..Please Try Again.");
            }
        });
    }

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
     * Builds a non-cancelable dialog with a single "Try Again" button. On tap, if online, it sends
     * the request again and dismisses; otherwise it dismisses and opens an identical dialog with
     * the same message.
     */
    private void tryAgain(final Context context, final ProgressBar progressBar, String package_name, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Error Message");
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);

        alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (NotificationActivity.this.isOnline()) {
                    loadNotificationList(context, progressBar, package_name);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    tryAgain(context, progressBar, package_name, msg);
                }
            }
        });

        AlertDialog alert = alertDialog.create();
        // The dialog is not shown while the activity is finishing, because it could not attach to
        // a window that is going away.
        if (!isFinishing()) {
            alert.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }
}
