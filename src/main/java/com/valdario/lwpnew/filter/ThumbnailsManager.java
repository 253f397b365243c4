package com.valdario.lwpnew.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.valdario.lwpnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter thumbnails and makes their pictures. The items usually share one source
 * bitmap, so each gets its own copy and no filter ever works on the source.
 */
public class ThumbnailsManager {

    /**
     * Static and shared: items stay here across screens until clearThumbs is called.
     */
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    /**
     * Call this before adding a new set; otherwise earlier items are scaled and filtered a second
     * time.
     */
    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    /**
     * Gives each item a new square copy of its picture, thumbnail_size on a side, with the item's
     * filter applied to that copy. Returns a list of its own, so a later clearThumbs does not
     * empty a list an adapter still shows.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        // Side of the square thumbnail, in pixels.
        int size = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
        for (ThumbnailItem thumb : thumbs) {
            // createScaledBitmap hands back the source itself when it already has the size, so
            // the copy is made after it.
            Bitmap scaled = Bitmap.createScaledBitmap(thumb.image, size, size, false);
            // The copy is mutable ARGB_8888 so the filter can write to it without touching a
            // shared source.
            Bitmap copy = scaled.copy(Bitmap.Config.ARGB_8888, true);
            if (thumb.filter != null) {
                copy = thumb.filter.processFilter(copy);
            }
            thumb.image = copy;
        }
        return new ArrayList<>(thumbs);
    }
}
