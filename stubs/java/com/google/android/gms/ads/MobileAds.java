// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.MobileAds: hands out the
// rewarded video ad, and holds the test switch for fill. Written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    /**
     * Test member: false (the default) answers every load as a network with no fill; a test sets it
     * true to get plain ads.
     */
    public static boolean testFill = false;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call makes a new ad here. The library hands out one shared instance.
        return new Video();
    }

    /**
     * Without fill every load fails with no fill (3); with it, a load succeeds and show() rewards
     * once and closes. Callbacks are posted to the main looper.
     */
    private static final class Video implements RewardedVideoAd {

        private final Handler main = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener videoListener) {
            listener = videoListener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            AdRequest.lastRequest = request;
            main.post(new Runnable() {
                @Override
                public void run() {
                    // A fill sets loaded without calling onRewardedVideoAdLoaded, which the
                    // library calls on success.
                    if (MobileAds.testFill)
                        loaded = true;
                    else if (listener != null)
                        listener.onRewardedVideoAdFailedToLoad(3); // no fill
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded)
                return;
            loaded = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null)
                        return;
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void pause(Context context) {
            // nothing plays in the stand-in
        }

        @Override
        public void resume(Context context) {
            // nothing plays in the stand-in
        }
    }
}
