/*
 * Part of the com.zomato.photofilters stand-in (a photo filter library, not served by any
 * registry here): a plain subfilter the stand-in's sample filters are built from.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Blends each pixel towards an RGB colour by the opacity (0 leaves it, 1 gives the colour). */
public class ColorOverlaySubfilter implements SubFilter {

    private final int rgb;
    private final float opacity;

    public ColorOverlaySubfilter(int rgb, float opacity) {
        this.rgb = rgb;
        this.opacity = opacity;
    }

    @Override
    public void process(int[] pixels) {
        int cr = (rgb >> 16) & 0xff, cg = (rgb >> 8) & 0xff, cb = rgb & 0xff;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = Pixels.argb(p >>> 24, r + (cr - r) * opacity,
                    g + (cg - g) * opacity, b + (cb - b) * opacity);
        }
    }
}
