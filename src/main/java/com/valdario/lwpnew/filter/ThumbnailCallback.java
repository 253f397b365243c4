package com.valdario.lwpnew.filter;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * ThumbnailsAdapter calls this on every thumbnail click.
 */
public interface ThumbnailCallback {

    /**
     * n is the thumbnail's position in the list; the filter is null for the original picture.
     */
    void onThumbnailClick(Filter filter, int n);
}
