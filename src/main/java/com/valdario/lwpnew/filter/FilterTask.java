package com.valdario.lwpnew.filter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valdario.lwpnew.helper.Utils;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Makes a page's filtered picture off the main thread, then puts it on the page's ImageView and
 * tells the activity, an ITaskCompleted, that it is done. Position -1 means the gallery picture.
 */
public class FilterTask extends AsyncTask<Filter, Void, Bitmap> {

    private Activity activity;
    private ImageView imageView;
    private int position;
    private String gallery;

    public FilterTask(Activity activity, ImageView imageView, int position, String gallery) {
        this.activity = activity;
        this.imageView = imageView;
        this.position = position;
        this.gallery = gallery;
    }

    @Override
    protected Bitmap doInBackground(Filter... filters) {
        // -1 selects the gallery picture. Only the first filter is used and any others are
        // ignored.
        if (position == -1) {
            return Utils.filterGalleryImage(gallery, filters[0]);
        }
        return Utils.filterAssetImage(activity, position, filters[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // onPostExecute runs on the main thread, so the view may be touched here.
        imageView.setImageBitmap(bitmap);
        // An activity that is not an ITaskCompleted still gets the picture but hears nothing.
        if (activity instanceof ITaskCompleted) {
            ((ITaskCompleted) activity).onTaskCompleted();
        }
    }
}
