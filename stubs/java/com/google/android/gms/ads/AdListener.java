// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdListener, with the callbacks
// this project overrides. Written from this project's callers.
package com.google.android.gms.ads;

/** Hears how an ad load or show ends; every callback runs on the main looper. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
