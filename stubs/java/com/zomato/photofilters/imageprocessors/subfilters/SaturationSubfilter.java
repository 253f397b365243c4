/*
 * Stand-in for com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter (a photo
 * filter library), which no registry here serves. Plain Java, no native code.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Moves each colour towards its grey: level 0 gives grey, 1 leaves it, above 1 strengthens it. */
public class SaturationSubfilter implements SubFilter {

    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = Pixels.argb(p >>> 24, grey + (r - grey) * level,
                    grey + (g - grey) * level, grey + (b - grey) * level);
        }
    }
}
