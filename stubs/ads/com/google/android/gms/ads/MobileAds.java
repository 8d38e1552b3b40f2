/*
 * Stand-in for the ads SDK (no registry here serves it): the members the app calls, and no ad
 * ever fills, so the app takes its own no-ad paths.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
