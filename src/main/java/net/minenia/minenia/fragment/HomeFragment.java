/*
 * Shows the home screen with two wallet balances and puts three rows, recharge, redeem and add
 * money, behind a rewarded video ad. If the ad has loaded when a row is tapped, it is shown with a
 * listener bound to that row. Otherwise a wait dialog starts a ten-second countdown, which then
 * shows the ad or carries on directly. The user's wallet values are written to the default shared
 * preferences when the view is created and read back into the labels on each onResume. Recharge
 * and redeem start a new activity with the user, token id and device id. Add money opens a payment
 * web page in a browser and finishes the app's activities that share the host's affinity.
 */
package net.minenia.minenia.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.minenia.minenia.R;
import net.minenia.minenia.activity.RechargeActivity;
import net.minenia.minenia.activity.RedeemActivity;
import net.minenia.minenia.model.User;

public class HomeFragment extends Fragment {
    /**
     * These rows stay unclickable for the first four seconds after onActivityCreated, and each tap
     * starts the ad flow with the tapped row.
     */
    private LinearLayout ll_recharge, ll_redeem, ll_addMoney;
    private TextView recharge_wallet_text, point_wallet_text;

    private User user;
    private String token_id, android_id;
    private TextView timerTV;
    private CountDownTimer countDownTimer;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * The pwallet and rwallet keys in the default preferences feed the two wallet labels; onResume
     * reads them rather than the user object.
     */
    private SharedPreferences sharedPreferences;
    private InterstitialAd mInterstitialAd;

    private AdView mBannerAd;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);


        // The rewarded ad object comes from MobileAds, and loading starts here, before any row can
        // be tapped.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        loadRewardedVideoAd();

        initializeAd(getActivity());
        mBannerAd = view.findViewById(R.id.banner_ad_ho);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mBannerAd.loadAd(adRequest);


        // The arguments bundle must carry userDetail, token_id and device_id; a missing userDetail
        // leaves user null, and the preference writes below then throw on it.
        user = (User) getArguments().getSerializable("userDetail");
        token_id = getArguments().getString("token_id");
        android_id = getArguments().getString("device_id");


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // apply updates the in-memory preferences at once and saves to disk later, so the onResume
        // that follows already reads the new values. Writing null removes the key, and onResume
        // then shows the default, an empty string.
        sharedPreferences.edit().putString("pwallet", user.getPvWallet()).apply();
        sharedPreferences.edit().putString("rwallet", user.getReWallet()).apply();


        recharge_wallet_text = view.findViewById(R.id.recharge_wallet_text);
        point_wallet_text = view.findViewById(R.id.point_wallet_text);

        ll_recharge = view.findViewById(R.id.ll_recharge);
        ll_redeem = view.findViewById(R.id.ll_redeem);
        ll_addMoney = view.findViewById(R.id.ll_addMoney);

        timerTV = view.findViewById(R.id.timerTV);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // new Handler() binds to the UI thread's looper here, so all three rows become clickable
        // again on that thread 4000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ll_recharge.setClickable(true);
                ll_redeem.setClickable(true);
                ll_addMoney.setClickable(true);
            }
        }, 4000);


        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is passed through the whole ad flow so nextActivity can later
                // choose the action from its id.
                showRewardedVideo(v);
            }
        });

        ll_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo(v);
            }
        });

        ll_addMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo(v);
            }

        });
        // A click listener makes a row clickable, so the rows wait for the four seconds here
        ll_recharge.setClickable(false);
        ll_redeem.setClickable(false);
        ll_addMoney.setClickable(false);

    }

    private void initializeAd(Context con) {
        // interstitial ad, shown once as soon as it has loaded
        mInterstitialAd = new InterstitialAd(con);
        mInterstitialAd.setAdUnitId(getString(R.string.instertial_ad));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);


        // The listener is set after loadAd, and every path ends by clearing mInterstitialAd, so
        // each initializeAd call shows the interstitial at most once.
        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd != null)
                    mInterstitialAd.show();
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {

                mInterstitialAd = null;


            }


        });

    }

    /**
     * Returns true only when there is an active network and it reports itself connected;
     * getActiveNetworkInfo returns null when there is no default network, which gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        return false;
    }


    private void initializeRewardedAd(final View v) {

        // Each call replaces the single listener on the shared rewarded ad and binds it to the
        // latest tapped view. Only onRewarded acts, so closing the ad before the reward is granted
        // leaves the user here.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }


            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem reward) {
                nextActivity(v);

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }
        });
    }

    @Override
    public void onResume() {
        mRewardedVideoAd.resume(getActivity());
        // The labels are refreshed from preferences each time the fragment resumes; a key that is
        // missing shows an empty string.
        recharge_wallet_text.setText(sharedPreferences.getString("rwallet", ""));
        point_wallet_text.setText(sharedPreferences.getString("pwallet", ""));
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getActivity());
        super.onDestroy();
    }

    /**
     * If the ad has loaded, the listener is rebound to v before show, so the reward acts on v.
     * Otherwise a new load is requested and the wait dialog appears, and the countdown it starts
     * gives that load ten seconds.
     */
    public void showRewardedVideo(View v) {
        if (mRewardedVideoAd.isLoaded()) {
            initializeRewardedAd(v);
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
            taskMessage(getActivity(), v, "Please Wait for 10 second and click on Points button to get reward points");
        }
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad),
                new AdRequest.Builder().build());
    }

    /**
     * The dialog cannot be closed by back or an outside tap, so OK is the only way out and it
     * always starts the countdown for v. Nothing is shown, and no countdown starts, while the
     * activity is finishing.
     */
    private void taskMessage(Context context, View v, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Wait Message");
        builder.setIcon(R.mipmap.logo_round);

        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startTimer(v);
            }
        });

        AlertDialog alertDialog = builder.create();
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
    }

    public void startTimer(final View v) {
        // A countdown still running from an earlier tap gives way to this one
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The countdown lasts ten seconds with one-second ticks; the label shows whole seconds by
        // integer division, for example 9400 ms left shows 9.
        countDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timerTV.setVisibility(View.VISIBLE);
                timerTV.setText("seconds remaining: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                timerTV.setVisibility(View.GONE);
                if (mRewardedVideoAd.isLoaded()) {
                    initializeRewardedAd(v);
                    mRewardedVideoAd.show();
                } else {
                    nextActivity(v);
                }
            }
        }.start();
    }

    /**
     * The three id checks are independent. Recharge and redeem pack the values this fragment
     * received into one bundle under the extra data, start their screen and finish the host
     * activity. The getActivity null check covers a callback that arrives after the fragment has
     * detached.
     */
    private void nextActivity(View view) {
        if (view.getId() == R.id.ll_recharge && getActivity() != null) {


            Bundle bundleType = new Bundle();
            bundleType.putSerializable("userDetail", user);
            bundleType.putString("token_id", token_id);
            bundleType.putString("device_id", android_id);


            Intent intent = new Intent(getActivity(), RechargeActivity.class);
            intent.putExtra("data", bundleType);
            startActivity(intent);
            getActivity().finish();


        }
        if (view.getId() == R.id.ll_redeem && getActivity() != null) {

            Bundle bundleType = new Bundle();
            bundleType.putSerializable("userDetail", user);
            bundleType.putString("token_id", token_id);
            bundleType.putString("device_id", android_id);


            Intent intent = new Intent(getActivity(), RedeemActivity.class);
            intent.putExtra("data", bundleType);
            startActivity(intent);
            getActivity().finish();
        }
        if (view.getId() == R.id.ll_addMoney) {

            // The query is built by plain concatenation: with android_id abc and ref id 42, it
            // ends in device=abc&refid=42&target=payment.
            String link = "https://payments.example/EnterInUserDashboard.aspx?device=" + android_id + "&refid=" + user.getRefId() + "&target=payment";
            open(getActivity(), link);

        }
    }

    /**
     * First wraps the whole url in a googlechrome navigate URI. If resolveActivity finds no app
     * for that scheme, the data is swapped for the plain url so any browser can take it. The flags
     * open the browser in a new, cleared task. finishAffinity then finishes the calling activity
     * and the ones below it in its task that share its affinity, so context must be an Activity
     * for that cast.
     */
    void open(Context context, String url) {
        try {
            Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (i.resolveActivity(context.getPackageManager()) == null) {
                i.setData(Uri.parse(url)); // Loads in default browser if Chrome is not installed
            }
            context.startActivity(i);
            ((Activity) context).finishAffinity();
        } catch (ActivityNotFoundException ane) {
            // If no browser at all handles the URL, or starting it fails otherwise, the app stays
            // open and shows a retry message.
            ane.printStackTrace();

            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Any other failure, including the Activity cast, ends in the same retry message.
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The banner is released here together with the view that holds it, while the rewarded ad
     * lives on until onDestroy.
     */
    @Override
    public void onDestroyView() {
        // The countdown must not open a screen once this one is gone
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mBannerAd != null)
            mBannerAd.destroy();
        if (mInterstitialAd != null)
            mInterstitialAd = null;

        super.onDestroyView();
    }
}
