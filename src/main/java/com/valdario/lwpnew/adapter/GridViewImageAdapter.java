/*
 * RecyclerView adapter for the background grid. It shows one cell per drawable named bg1, bg2 and
 * so on, then a final gallery cell, and inserts native-ad cells once setNativeAds finds ads.
 * getItemViewType marks ad slots where position % nativeSkip equals nativeStart, and getPosition
 * maps an adapter position back to a one-based background number. Clicks reach OnItemClickListener
 * with a zero-based background index, or with the adapter position for the gallery cell.
 */
package com.valdario.lwpnew.adapter;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valdario.lwpnew.R;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;

import java.util.ArrayList;

public class GridViewImageAdapter  extends RecyclerView.Adapter<GridViewHolders>{

    private int bgNo;
    private int count;
    private int bgUnlocked;
    private Activity context;
    private OnItemClickListener listener;
    private int lastPosition = -1;
    private int padding;
    ColorMatrix matrix;
    ColorMatrixColorFilter filter;

    // NativeAd
    int nativeStart;
    int nativeSkip;
    boolean nativeAds = false;
    private ArrayList<UnifiedNativeAd> listOfNativeAds;

    public GridViewImageAdapter(Activity context, OnItemClickListener listener){
        this.context = context;
        this.listener = listener;
        bgNo = UIApplication.TOTAL_NUM_OF_BGDS;
        bgUnlocked = UIApplication.NUM_OF_UNLOCKED_BGDS;
        // Backgrounds plus one gallery cell, so 30 backgrounds give 31 items.
        count = bgNo +1;
        matrix = new ColorMatrix();
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);
        padding = (int) UIApplication.PADDING;
    }

    public void setNativeAds(){
        // The count check makes ads get added only once, before count has grown. With count 31 and
        // nativeSkip 6, count becomes 31 + 5 + 1 = 37. If no ads are loaded, nothing changes and a
        // later call can try again.
        if(!nativeAds && count == bgNo +1) {
            listOfNativeAds = AdHelper.getInstance(context).getAdMobNativeAds();
            nativeSkip = context.getResources().getInteger(R.integer.nativeGridSkip);
            nativeStart = context.getResources().getInteger(R.integer.nativeGridStart);
            if(listOfNativeAds.size() == 0) return;
            count += (count / nativeSkip) + 1;
            nativeAds = true;
            refreshView();
        }
    }

    public int getItemCount() {
        return count;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is an ad cell and 0 is a background or the gallery cell; onCreateViewHolder
        // inflates a different layout for each.
        if(nativeAds && (position % nativeSkip) == nativeStart) return 1;
        return 0;
    }

    @Override
    public GridViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        switch(viewType){
            case 0:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_item,null);
                return new GridViewHolders(layoutView);
            case 1:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_grid,null);
                return new NativeItemHolder(layoutView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final GridViewHolders holders, int position) {
        // Cells bound at a higher position than the previous bind slide up from the bottom, and
        // the others come down from the top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        holders.itemView.startAnimation(animation);
        lastPosition = position;

        // The item size is recomputed on every bind and applied to both cell types.
        UIApplication.changeItemSize(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIApplication.ITEM_WIDTH,UIApplication.ITEM_HEIGHT);
        if(holders.getItemViewType() == 0) {
            int i = getPosition(position);
            // The last adapter position is the gallery cell, which reports its adapter position
            // rather than a background index.
            if(position == count-1) {
                holders.bgImage.setImageResource(R.color.transparent);
                holders.locked.setImageResource(R.drawable.gallery);
                holders.locked.setVisibility(View.VISIBLE);
                holders.bind(listener, position,true);
            }
            else {
                holders.bgImage.setImageResource(context.getResources().getIdentifier("bg" + (i),"drawable", context.getPackageName()));
                // i is one-based here, so with bgUnlocked 10, backgrounds 1 to 10 are free and 11
                // onward must be listed in UNLOCKED_BGS.
                if (i > bgUnlocked && !UIApplication.UNLOCKED_BGS.contains(String.valueOf(i))){
                    holders.locked.setImageResource(R.drawable.locked);
                    holders.locked.setVisibility(View.VISIBLE);
                    holders.bgImage.setColorFilter(filter);
                }
                else {
                    holders.locked.setVisibility(View.INVISIBLE);
                    holders.bgImage.clearColorFilter();
                }
                // The listener gets the zero-based index i - 1.
                holders.bind(listener, i - 1, true);
            }
            holders.bgContainer.setLayoutParams(params);
            holders.bgContainer.setPadding(padding,padding,padding,padding);
        }
        else{
            holders.bind(listener, position,false);
            // Ad cells cycle through the loaded ads. With nativeStart 2 and nativeSkip 6, position
            // 14 gives (14-2)/6 = 2, which is index 0 when two ads are loaded.
            int moduloSkip = ((position - nativeStart)/(nativeSkip));
            int index = moduloSkip % listOfNativeAds.size();
            NativeItemHolder holder = (NativeItemHolder) holders;
            holder.nativeAdTitle.setText(listOfNativeAds.get(index).getHeadline());
            holder.nativeAdButton.setText(listOfNativeAds.get(index).getCallToAction());

            holder.rlNativeAdRoot.setHeadlineView(holder.nativeAdTitle);
            holder.rlNativeAdRoot.setCallToActionView(holder.nativeAdButton);
            holder.rlNativeAdRoot.setMediaView(holder.nativeCover);
            holder.rlNativeAdRoot.setPadding(padding,padding,padding,padding);
            holder.rlNativeAdRoot.setLayoutParams(params);

            holder.rlNativeAdRoot.setNativeAd(listOfNativeAds.get(index));
        }
    }

    @Override
    public void onViewDetachedFromWindow(GridViewHolders holder){
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Without ads, position p maps to background p+1. With ads, the ad slots before p are
     * subtracted: with nativeStart 2 and nativeSkip 6, position 9 gives 9 - 7/6 = 8, the eighth
     * background after the ad at 2 and the one at 8.
     */
    public int getPosition(int position){
        if(!nativeAds || position <= nativeStart) return position + 1;
        return position - ((position - nativeStart)/nativeSkip);
    }

    public void refreshView(){
        notifyDataSetChanged();
    }

    private class NativeItemHolder extends GridViewHolders {
        UnifiedNativeAdView rlNativeAdRoot;
        MediaView nativeCover;
        TextView nativeAdTitle,nativeAdButton;
        RelativeLayout rlNativeAdHolder;

        public NativeItemHolder(View itemView) {
            super(itemView);
            nativeAdTitle = itemView.findViewById(R.id.nativeAdTitle);
            nativeAdButton = itemView.findViewById(R.id.nativeAdButton);
            nativeCover = itemView.findViewById(R.id.nativeCover);
            rlNativeAdRoot = itemView.findViewById(R.id.rlNativeAdRoot);
            rlNativeAdHolder = itemView.findViewById(R.id.rlNativeAdHolder);
        }
    }

}
