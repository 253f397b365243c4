// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.formats.NativeAd, here only
// for its Image type; written from this project's callers.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An image of a native ad (its icon). */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
