// Stand-in for the Google Mobile Ads SDK's native ad (com.google.android.gms.ads.formats.UnifiedNativeAd),
// written from this project's callers; no ad network behind it.
package com.google.android.gms.ads.formats;

/** One loaded native ad: the texts and icon the ad views show. */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getStore();

    /** The ad's icon, or null when it has none. */
    public abstract NativeAd.Image getIcon();

    /** Hears each native ad an AdLoader delivers. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
