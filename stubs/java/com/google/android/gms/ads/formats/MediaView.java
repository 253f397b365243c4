// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.formats.MediaView: a plain,
// empty FrameLayout usable in layouts. Written from this project's callers.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
