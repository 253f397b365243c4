/*
 * Binds a caller-owned list of ThumbnailItem to inflated thumbnail views: getItemCount reports its
 * size and each bind reads one item by index, sets its bitmap and installs a fresh click listener.
 * The list is kept by reference, so a change to it must be followed by the usual RecyclerView
 * notify call before the views match it again.
 */
package com.valdario.lwpnew.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdario.lwpnew.R;

import java.util.List;

/**
 * Filter thumbnails, one ImageView each. A click hands the item's filter and its position to the
 * callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {

    /**
     * Held as given, not copied; an empty list shows no cells.
     */
    private List<ThumbnailItem> dataSet;
    private ThumbnailCallback thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallback thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ThumbnailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout's own layout parameters are used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailsViewHolder holder, final int position) {
        // The item and position are captured at bind time, so a click reports the position this
        // holder had when it was last bound.
        final ThumbnailItem thumbnailItem = dataSet.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailCallback.onThumbnailClick(thumbnailItem.filter, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ThumbnailsViewHolder(View itemView) {
            // The holder looks the ImageView up once here, so binds only set the bitmap and the
            // listener.
            super(itemView);
            // The layout's root is the ImageView itself.
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
