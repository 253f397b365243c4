/*
 * Stand-in for com.zomato.photofilters.SampleFilters (a photo filter library), which no registry
 * here serves. Its five filters are the stand-in's own, made from its plain subfilters; they are
 * not the real library's looks, only five visibly different ones under the names the app calls.
 */
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

public final class SampleFilters {

    private SampleFilters() {
    }

    /** Brighter, with more contrast. */
    public static Filter getStarLitFilter() {
        return filter(new ContrastSubfilter(1.4f), new BrightnessSubfilter(30));
    }

    /** A blue cast. */
    public static Filter getBlueMessFilter() {
        return filter(new ColorOverlaySubfilter(0x2040ff, 0.35f), new BrightnessSubfilter(10));
    }

    /** Stronger colours with a warm pink cast. */
    public static Filter getAweStruckVibeFilter() {
        return filter(new SaturationSubfilter(1.6f), new ColorOverlaySubfilter(0xff6090, 0.2f));
    }

    /** A lime cast with a little more contrast. */
    public static Filter getLimeStutterFilter() {
        return filter(new ColorOverlaySubfilter(0xa0ff40, 0.3f), new ContrastSubfilter(1.15f));
    }

    /** Darker and faded, with a deep blue cast. */
    public static Filter getNightWhisperFilter() {
        return filter(new SaturationSubfilter(0.4f), new BrightnessSubfilter(-50),
                new ColorOverlaySubfilter(0x101040, 0.25f));
    }

    private static Filter filter(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }
}
