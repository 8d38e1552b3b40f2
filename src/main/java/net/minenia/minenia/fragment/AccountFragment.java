/*
 * Shows the user's profile and puts two rows, recharge history and ledger report, behind a
 * rewarded video ad. Creating the view starts loading the rewarded ad, an interstitial and a
 * banner, and reads the user, token id and device id from the fragment arguments.
 * onActivityCreated then fills the profile fields and keeps both rows unclickable for four
 * seconds. A tap goes through showRewardedVideo: if the ad has loaded, it is shown with a listener
 * bound to the tapped row. Otherwise a wait dialog starts a ten-second countdown, which then shows
 * the ad or opens that row's screen directly, chosen by the row's view id in nextActivity.
 */
package net.minenia.minenia.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.minenia.minenia.R;
import net.minenia.minenia.activity.LedgerReportActivity;
import net.minenia.minenia.activity.RechargeHistoryActivity;
import net.minenia.minenia.model.User;

public class AccountFragment extends Fragment {
    private EditText mobileNoET, userNameET, emailET, addressET, joinDateET, genderET, dateOfBirthET, walletET;

    private LinearLayout ll_recharge_history, ll_ledger_report;
    private Button button_update_data, button_edit_data;
    /**
     * This field is static, so it holds the user from whichever instance last ran onCreateView,
     * and every instance reads that value in onActivityCreated and nextActivity.
     */
    private static User user;
    private static String balance;
    /**
     * Both values come from the fragment arguments and are forwarded unchanged as token_id and
     * device_id to the next screen.
     */
    private String token_id, android_id;

    private RewardedVideoAd mRewardedVideoAd;
    private TextView timerTV;
    /**
     * Holds the running wait countdown so a later tap or onDestroyView can cancel it; it stays
     * null until the first startTimer call.
     */
    private CountDownTimer countDownTimer;

    private InterstitialAd mInterstitialAd;
    private AdView mBannerAd;


    public static AccountFragment newInstance() {
        return new AccountFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the whole host window to keep the focused field visible when the soft
        // keyboard opens, instead of resizing it; the setting applies to the activity's window,
        // not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.account_fragment, container, false);


        // The rewarded ad object comes from MobileAds, and loading starts here, before any row can
        // be tapped.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        loadRewardedVideoAd();

        initializeAd(getActivity());
        mBannerAd = view.findViewById(R.id.banner_ad_account_page);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mBannerAd.loadAd(adRequest);


        // The arguments bundle must carry userDetail, token_id and device_id; without an arguments
        // bundle this line throws, and a missing userDetail leaves user null for onActivityCreated
        // to dereference.
        user = (User) getArguments().getSerializable("userDetail");
        token_id = getArguments().getString("token_id");

        android_id = getArguments().getString("device_id");
        joinDateET = view.findViewById(R.id.joinDate_profile);
        userNameET = view.findViewById(R.id.userName_profile);
        emailET = view.findViewById(R.id.email_profile);
        mobileNoET = view.findViewById(R.id.mobile_profile);
        addressET = view.findViewById(R.id.address_profile);


        ll_recharge_history = view.findViewById(R.id.ll_recharge_history);
        ll_ledger_report = view.findViewById(R.id.ll_ledger_report);

        timerTV = view.findViewById(R.id.timerTV);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the fields and user set there are already in place.
        joinDateET.setText(user.getRegDate());
        userNameET.setText(user.getName());
        emailET.setText(user.getEmailId());
        mobileNoET.setText(user.getMobileNo());
        addressET.setText(user.getCity());

        // new Handler() binds to the calling thread's looper, here the UI thread, so both rows
        // become clickable again on that thread 4000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ll_recharge_history.setClickable(true);
                ll_ledger_report.setClickable(true);
            }
        }, 4000);


        ll_recharge_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is passed through the whole ad flow so nextActivity can later
                // pick the screen from its id.
                showRewardedVideo(v);
            }
        });

        ll_ledger_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo(v);
            }
        });
        // A click listener makes a row clickable, so the rows wait for the four seconds here
        ll_recharge_history.setClickable(false);
        ll_ledger_report.setClickable(false);
    }

    /**
     * If the ad has loaded, the listener is rebound to v before show, so the reward opens v's
     * screen. Otherwise a new load is requested and the wait dialog appears, and the countdown it
     * starts gives that load ten seconds.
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


    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad),
                new AdRequest.Builder().build());
    }

    /**
     * Each call replaces the single listener on the shared rewarded ad and binds it to the latest
     * tapped view. Only onRewarded acts, so closing the ad before the reward is granted leaves the
     * user on this screen.
     */
    private void initializeRewardedAd(final View v) {
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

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

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * The two id checks are independent, and any other id does nothing. A match packs the three
     * values this fragment received into one bundle under the extra data, starts the screen and
     * finishes the host activity. The getActivity null check covers a callback that arrives after
     * the fragment has detached.
     */
    private void nextActivity(View view) {

        if (view.getId() == R.id.ll_recharge_history && getActivity() != null) {

            Bundle bundleType = new Bundle();
            bundleType.putSerializable("userDetail", user);
            bundleType.putString("token_id", token_id);
            bundleType.putString("device_id", android_id);

            Intent intent = new Intent(getActivity(), RechargeHistoryActivity.class);
            intent.putExtra("data", bundleType);
            startActivity(intent);
            getActivity().finish();
        }
        if (view.getId() == R.id.ll_ledger_report && getActivity() != null) {
            Bundle bundleType = new Bundle();
            bundleType.putSerializable("userDetail", user);
            bundleType.putString("token_id", token_id);
            bundleType.putString("device_id", android_id);

            Intent intent = new Intent(getActivity(), LedgerReportActivity.class);
            intent.putExtra("data", bundleType);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * The rewarded ad follows the host activity through resume, pause and, in onDestroy, destroy,
     * matching the fragment's own lifecycle calls.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(getActivity());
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

    @Override
    public void onDestroyView() {
        // The countdown must not open a screen once this one is gone
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The banner is released here together with the view that holds it, while the rewarded ad
        // lives on until onDestroy.
        if (mBannerAd != null)
            mBannerAd.destroy();
        if (mInterstitialAd != null)
            mInterstitialAd = null;

        super.onDestroyView();
    }

}
