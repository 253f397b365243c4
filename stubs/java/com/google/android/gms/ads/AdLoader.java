// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdLoader (native ads).
// No network: without MobileAds.testFill every load fails with no fill (3); with it, the load
// delivers plain ads whose texts name their index. Results are posted to the main looper.
// Written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Fakes native ad loading with no network: loadAds posts one task to the main looper that either
 * reports failure to the AdListener or hands the native listener count made-up ads, clearing
 * loading just before the last one is delivered.
 */
public final class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /** True from loadAds until the last result has been delivered. */
    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, final int count) {
        AdRequest.lastRequest = request;
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MobileAds.testFill || count < 1) {
                    loading = false;
                    if (adListener != null)
                        adListener.onAdFailedToLoad(3); // no fill
                    return;
                }
                for (int i = 1; i <= count; i++) {
                    loading = i < count;
                    if (nativeListener != null)
                        nativeListener.onUnifiedNativeAdLoaded(plainAd(i));
                }
            }
        });
    }

    private static UnifiedNativeAd plainAd(final int index) {
        return new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return "Ad " + index;
            }

            @Override
            public String getBody() {
                return "Body of ad " + index;
            }

            @Override
            public String getCallToAction() {
                return "Open " + index;
            }

            @Override
            public String getStore() {
                return "Store " + index;
            }

            @Override
            public NativeAd.Image getIcon() {
                return new NativeAd.Image() {
                    @Override
                    public Drawable getDrawable() {
                        return new ColorDrawable(Color.GRAY);
                    }
                };
            }
        };
    }

    public static final class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Context and ad unit id are ignored in this stub, unlike the SDK, which loads ads for
         * that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
