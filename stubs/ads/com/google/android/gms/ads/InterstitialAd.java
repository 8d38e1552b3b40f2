/*
 * Stand-in for the ads SDK (no registry here serves it): the members the app calls, and no ad
 * ever fills, so the app takes its own no-ad paths.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so its listener is never called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
