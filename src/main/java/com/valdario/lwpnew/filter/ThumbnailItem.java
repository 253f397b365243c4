package com.valdario.lwpnew.filter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter list: the picture it shows and the filter it stands for. A null filter
 * means the original picture.
 */
public class ThumbnailItem {

    /**
     * processThumbs replaces this with a scaled copy that has the filter applied; the source
     * bitmap is left as it was.
     */
    public Bitmap image;
    public Filter filter;
}
