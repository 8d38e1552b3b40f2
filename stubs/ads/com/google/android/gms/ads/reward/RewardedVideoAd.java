/*
 * Stand-in for the ads SDK (no registry here serves it): the members the app calls, and no ad
 * ever fills, so the app takes its own no-ad paths.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video that is never loaded: isLoaded() stays false and show() plays nothing. */
public class RewardedVideoAd {

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
