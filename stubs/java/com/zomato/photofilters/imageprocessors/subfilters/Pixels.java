/*
 * Part of the com.zomato.photofilters stand-in (a photo filter library, not served by any
 * registry here): a helper of the stand-in's own subfilters that packs channels into a pixel.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

final class Pixels {

    private Pixels() {
    }

    static int argb(int alpha, float r, float g, float b) {
        return alpha << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
