/*
 * Shows an about screen with fixed HTML text, two banner ads, one interstitial ad and a button
 * that leads to the login screen. The "token_id" extra from the launching intent is passed
 * unchanged into the login intent. A handler turns the button on 4000 ms after onCreate, and the
 * interstitial is shown as soon as it loads. onDestroy releases both banners.
 */
package net.minenia.minenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.minenia.minenia.R;

public class AboutUsActivity extends AppCompatActivity {

    private Button clickToLogin;
    private AdView mBannerAd, mBannerAdOne;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the window may be laid out past the screen edges, so content can sit
        // under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_about_us);
        // Declared final so the click listener below can capture it. It is null when the launching
        // intent has no such extra.
        final String token = getIntent().getStringExtra("token_id");
        initializeAd(this);
        mBannerAd = findViewById(R.id.banner_ad_about);
        mBannerAdOne = findViewById(R.id.banner_ad_about_two);
        // One request object serves both banner loads.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
        mBannerAdOne.loadAd(adRequest);

        TextView helloTextView = findViewById(R.id.tv_long_text);
        String tempString = " <h3>Our Vision</h3><p>To become the largest and trusted digital platform that enables Individuals and evolving businesses to create opportunities through Social Media thus enhancing their economic sustainability in India.</p><h3>Our Mission</h3><ul >\n" +
                "<li>Allowing the Advertisers to promote their businesses.</li>\n" +
                "<li>Allowing the Advertisers to promote others businesses.</li>\n" +
                "<li>Ensure a ONE STOP medium keeping the identity of the Individual or Business confidential. </li>\n"
                +
                "</ul>";
        // Html.fromHtml turns the h3, p and ul markup into styled spans, and SPANNABLE keeps the
        // text as a Spannable buffer.
        helloTextView.setText(Html.fromHtml(tempString), TextView.BufferType.SPANNABLE);

        clickToLogin = findViewById(R.id.clickToLoginBtn);
        clickToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, LoginActivity.class);
                intent.putExtra("token_id", token);
                // Starts the login screen with NEW_TASK and finishes this one, so pressing back on
                // login does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AboutUsActivity.this.finish();
            }
        });

        // The Handler is created on the main thread, so the Runnable runs on the UI thread, where
        // it may touch the button.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                clickToLogin.setEnabled(true);
            }
        }, 4000);

    }


    private void initializeAd(Context context) {
        // Loads an interstitial and shows it at most once. The listener nulls the field after the
        // first load, close or failure, so later callbacks find nothing to show.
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

        if (mBannerAdOne != null) {
            mBannerAdOne.destroy();
        }

        // Only the reference is dropped. The interstitial gets no destroy call here.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        super.onDestroy();
    }
}
