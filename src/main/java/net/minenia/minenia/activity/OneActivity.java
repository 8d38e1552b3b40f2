/*
 * Shows two banners and an interstitial ad, then enables a Next button after 4000 ms. Next
 * forwards the "token_id" extra from the launching Intent to AboutUsActivity and closes this
 * screen.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.minenia.minenia.R;

public class OneActivity extends AppCompatActivity {

    private Button nextBtn;
    private AdView mBannerAd, mBannerAdOne;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_one);
        // Declared final so the click listener can capture it; it is null when the launching
        // Intent has no such extra.
        final String token = getIntent().getStringExtra("token_id");

        //Show Ad
        initializeAd(this);
        mBannerAd = findViewById(R.id.mBannerAd);
        // The same request object loads both banners.
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequestBanner);

        mBannerAdOne = findViewById(R.id.mBannerAdOne);
        mBannerAdOne.loadAd(adRequestBanner);

        nextBtn = findViewById(R.id.nextBtn);

        //Enable Next after a few seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextBtn.setEnabled(true);
            }
        }, 4000);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OneActivity.this, AboutUsActivity.class);
                intent.putExtra("token_id", token);
                // overridePendingTransition(0,0) removes the switch animation, and finish keeps
                // this screen out of the back stack, so back from the next screen does not return
                // here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    /**
     * Creates and loads the interstitial; the listener shows it once it loads and then clears the
     * field, so it appears at most once. A close or a failed load also clears the field.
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
     * The banners are destroyed, while the interstitial only has its reference dropped.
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
}
