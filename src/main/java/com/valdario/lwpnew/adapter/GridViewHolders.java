/*
 * View holder for one grid cell, holding the background image, the lock or gallery badge, and the
 * container whose size the adapter sets. bind replaces the cell's click listener on each bind and
 * forwards clicks with the given position only when set is true; the adapter passes false for
 * native-ad cells.
 */
package com.valdario.lwpnew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdario.lwpnew.R;

public class GridViewHolders extends RecyclerView.ViewHolder {

    public RelativeLayout bgContainer;
    public ImageView bgImage;
    public ImageView locked;

    public GridViewHolders(View itemView) {
        super(itemView);
        bgImage = itemView.findViewById(R.id.bg_view);
        locked = itemView.findViewById(R.id.locked);
        bgContainer = itemView.findViewById(R.id.image_view);
    }

    public void bind(final GridViewImageAdapter.OnItemClickListener listener,final int position,final boolean set) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(set)
                    listener.onItemClick(position);
            }
            });
        }
}
