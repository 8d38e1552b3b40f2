/*
 * Stand-in for the ads SDK (no registry here serves it): the members the app calls, and no ad
 * ever fills, so the app takes its own no-ad paths.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
