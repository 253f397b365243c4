/*
 * Part of the com.zomato.photofilters stand-in (a photo filter library, not served by any
 * registry here): a plain subfilter the stand-in's sample filters are built from.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Spreads each channel away from the middle (128) by the factor; 1 leaves it. */
public class ContrastSubfilter implements SubFilter {

    private final float factor;

    public ContrastSubfilter(float factor) {
        this.factor = factor;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Pixels.argb(p >>> 24, 128 + (((p >> 16) & 0xff) - 128) * factor,
                    128 + (((p >> 8) & 0xff) - 128) * factor, 128 + ((p & 0xff) - 128) * factor);
        }
    }
}
