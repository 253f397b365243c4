/*
 * Part of the com.zomato.photofilters stand-in (a photo filter library, not served by any
 * registry here): a plain subfilter the stand-in's sample filters are built from.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Adds the same amount (-255 to 255) to red, green and blue. */
public class BrightnessSubfilter implements SubFilter {

    private final int amount;

    public BrightnessSubfilter(int amount) {
        this.amount = amount;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Pixels.argb(p >>> 24, ((p >> 16) & 0xff) + amount,
                    ((p >> 8) & 0xff) + amount, (p & 0xff) + amount);
        }
    }
}
