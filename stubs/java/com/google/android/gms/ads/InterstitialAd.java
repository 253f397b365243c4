// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.InterstitialAd. No network:
// without MobileAds.testFill every load fails with no fill (3); with it, a load succeeds and show()
// closes the ad at once. Callbacks are posted to the main looper. Written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here. The library throws at loadAd when no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        AdRequest.lastRequest = request;
        loading = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (MobileAds.testFill)
                    loaded = true;
                else if (listener != null)
                    listener.onAdFailedToLoad(3); // no fill
            }
        });
    }

    /** Shows a loaded ad, which the user closes at once; does nothing when none is loaded. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdClosed();
            }
        });
    }
}
