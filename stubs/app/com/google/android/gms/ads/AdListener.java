/*
 * Stand-in for the Google Mobile Ads SDK (not served here; ad services are not rebuilt): the
 * listener the app sets on its interstitial.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
