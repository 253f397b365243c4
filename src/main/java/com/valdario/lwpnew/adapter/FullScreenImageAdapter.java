/*
 * Pager adapter for full-screen background previews. Pages 0 to bgs-1 show asset images, and when
 * a gallery path is given, one extra last page shows that gallery image. A filter passed to
 * setFilter is applied through FilterTask only on the page it was set for. Backgrounds past the
 * unlocked count that are not in UIApplication.UNLOCKED_BGS are drawn grayscale under a
 * rewarded-video unlock overlay. After setNativeAds is called, pages that match the ad pattern
 * also show a native ad over the image, and destroyItem recycles each page's bitmap when the pager
 * drops it.
 */
package com.valdario.lwpnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valdario.lwpnew.R;
import com.valdario.lwpnew.filter.FilterTask;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;
import com.valdario.lwpnew.helper.Utils;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private LayoutInflater inflater;
    private int bgs;
    private int count;
    private int bgUnlocked;
    /**
     * Page the current filter belongs to; it stays -1 until setFilter is first called.
     */
    int page = -1;
    boolean filterUsed = false;
    private String gallery;
    /**
     * Saturation 0 turns an image grayscale, which is how locked backgrounds are drawn.
     */
    ColorMatrix matrix;
    ColorMatrixColorFilter lockedFilter;

    // Native ads
    private int nativeStart;
    /**
     * A page shows a native ad when position % nativeSkip equals nativeStart; both values are read
     * from resources in setNativeAds.
     */
    private int nativeSkip;
    /**
     * True once any page has bound a native ad, and cleared by that ad's close button;
     * isNativeLoaded reports it.
     */
    private boolean nativeAd;
    private boolean nativeAds;
    private ArrayList<UnifiedNativeAd> listOfNativeAds;
    Typeface typeface;


    /**
     * An empty gallery string means no gallery page, so count equals bgs; otherwise one page is
     * appended, so 20 backgrounds with a gallery give 21 pages.
     */
    public FullScreenImageAdapter(Activity activity, int bgs, String gallery) {
        this._activity = activity;
        this.bgs = bgs;
        this.gallery = gallery;
        bgUnlocked = UIApplication.NUM_OF_UNLOCKED_BGDS;
        if (gallery.equalsIgnoreCase("")) count = this.bgs;
        else count = this.bgs + 1;
        matrix = new ColorMatrix();
        matrix.setSaturation(0);
        lockedFilter = new ColorMatrixColorFilter(matrix);
        typeface = UIApplication.getTypeface(_activity,1);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    public int getPage(){
        return page;
    }

    /**
     * A null filter only clears filterUsed; the previous filter object is kept but no longer
     * applied, because instantiateItem and getFilter check filterUsed.
     */
    public void setFilter(int page, Filter filter){
        if(filter == null) filterUsed = false;
        else{
            this.filter = filter;
            filterUsed = true;
        }
        this.page = page;
    }


    Filter filter = null;
    /**
     * Returns the filter only for the page it was set on while it is applied, and null otherwise.
     */
    public Filter getFilter(int pagePosition) {
        if (page == pagePosition && filterUsed)
            return filter;
        return null;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A fresh layout is inflated for every page; nothing is reused between pages.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        ImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        final ImageView watch = viewLayout.findViewById(R.id.watch);
        final RelativeLayout unlockLayout = viewLayout.findViewById(R.id.unlockLayout);
        TextView txtLocked = viewLayout.findViewById(R.id.lockedText);
        txtLocked.setTypeface(typeface);
        imgDisplay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Positions at or past bgs are the gallery page. The unfiltered image is set first so it
        // shows while FilterTask runs, and -1 with the gallery path is passed instead of an asset
        // position.
        if (position >= this.bgs) {
            if (filterUsed && position == page && filter != null) {
                imgDisplay.setImageBitmap(Utils.decodeGalleryImage(this.gallery));
                new FilterTask(_activity, imgDisplay, -1, this.gallery).execute(filter);
            } else {
                imgDisplay.setImageBitmap(Utils.decodeGalleryImage(this.gallery));
            }
        } else {
            if (filterUsed && position == page && filter != null) {
                imgDisplay.setImageBitmap(Utils.decodeAssetImage(_activity, position));
                new FilterTask(_activity, imgDisplay, position, "").execute(filter);
            } else {
                imgDisplay.setImageBitmap(Utils.decodeAssetImage(_activity, position));
            }
            // Asset positions are zero-based while UNLOCKED_BGS holds one-based numbers, hence
            // position+1. With bgUnlocked 5, page 5 is locked unless "6" has been unlocked.
            if(position >= bgUnlocked && !UIApplication.UNLOCKED_BGS.contains(String.valueOf(position+1))) {
                imgDisplay.setColorFilter(lockedFilter);
                unlockLayout.setVisibility(View.VISIBLE);
                // The play button is enabled and animated only when a rewarded video is ready;
                // otherwise it gets the disabled icon.
                if(AdHelper.getInstance(_activity).isVideoReady()) {
                    watch.setImageResource(R.drawable.play_video);
                    watch.startAnimation(AnimationUtils.loadAnimation(_activity, R.anim.play_animate));
                    watch.setEnabled(true);
                }
                else watch.setImageResource(R.drawable.play_video_disabled);
            }
        }

        // Native ads
        if(nativeAds && position%nativeSkip == nativeStart && position != page) {
            // The filtered page never shows an ad. With nativeSkip 5 and nativeStart 2, pages 2, 7
            // and 12 carry ads.
            nativeAd = true;
            // The ad index is position / nativeSkip, falling back to the first ad when it runs
            // past the list, so page 12 with skip 5 asks for index 2.
            int index = position/nativeSkip;
            if(index >= listOfNativeAds.size()) index = 0;
            UnifiedNativeAd nativeAd = listOfNativeAds.get(index);
            final UnifiedNativeAdView nativeAdView = viewLayout.findViewById(R.id.nativeAdView);
            final RelativeLayout nativeClick = viewLayout.findViewById(R.id.nativeClick);
            ImageView icon = viewLayout.findViewById(R.id.nativeFullIcon);
            MediaView cover = viewLayout.findViewById(R.id.nativeFullCover);
            TextView title = viewLayout.findViewById(R.id.nativeFullTitle);
            TextView body = viewLayout.findViewById(R.id.nativeFullBody);
            TextView sponsor = viewLayout.findViewById(R.id.nativeFullDesc);
            Button button = viewLayout.findViewById(R.id.nativeFullButton);
            final ImageView close = viewLayout.findViewById(R.id.closeNative);
            nativeAdView.setVisibility(View.VISIBLE);
            // The ad hides the unlock overlay; the close handler below restores the overlay or the
            // activity menu.
            unlockLayout.setVisibility(View.INVISIBLE);
            title.setText(nativeAd.getHeadline());
            sponsor.setText(nativeAd.getStore());
            body.setText(nativeAd.getBody());
            button.setText(nativeAd.getCallToAction());
            nativeAdView.setHeadlineView(title);
            nativeAdView.setStoreView(sponsor);
            nativeAdView.setBodyView(body);
            nativeAdView.setMediaView(cover);
            nativeAdView.setCallToActionView(button);

            if (nativeAd.getIcon() != null) {
                icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            }

            nativeAdView.setNativeAd(nativeAd);

            // The ad view is a NATIVE_SIZE square centred in the page.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIApplication.NATIVE_SIZE,UIApplication.NATIVE_SIZE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            nativeAdView.setLayoutParams(params);

            // Returning false leaves the touch unconsumed, so normal handling still runs after the
            // clicked flag and the page tag on the close button are recorded.
            nativeClick.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UIApplication.NATIVE_CLICKED = true;
                    close.setTag(position);
                    return false;
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAdView.setVisibility(View.GONE);
                    // Closing the ad shows the unlock overlay again for locked backgrounds, and
                    // the activity menu otherwise; the gallery page is never locked.
                    if(position < bgs && position >= bgUnlocked && !UIApplication.UNLOCKED_BGS.contains(String.valueOf(position+1)))
                        unlockLayout.setVisibility(View.VISIBLE);
                    else _activity.findViewById(R.id.menu).setVisibility(View.VISIBLE);
                    FullScreenImageAdapter.this.nativeAd = false;
                    UIApplication.NATIVE_CLICKED = false;
                }
            });
        }

        // unlockBg
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UNLOCKED_BG records this page's one-based number before the rewarded video is
                // shown; without a ready video, only a toast appears.
                if(AdHelper.getInstance(_activity).isVideoReady()){
                    UIApplication.UNLOCKED_BG = position+1;
                    AdHelper.getInstance(_activity).showRewardedVideo();
                }
                else
                    Toast.makeText(_activity,_activity.getString(R.string.video_unavailable),Toast.LENGTH_SHORT).show();
            }
        });

        container.addView(viewLayout);

        return viewLayout;
    }

    /**
     * Runs once, because later calls see nativeAds already true. It reads the ad list and the
     * pattern values, then calls notifyDataSetChanged.
     */
    public void setNativeAds(){
        if(!nativeAds){
            listOfNativeAds = AdHelper.getInstance(_activity).getAdMobNativeAds();
            nativeSkip = _activity.getResources().getInteger(R.integer.nativeFullSkip);
            nativeStart = _activity.getResources().getInteger(R.integer.nativeFullStart);
            nativeAds = true;
            notifyDataSetChanged();
        }
    }

    public boolean isNativeLoaded(){return nativeAd;}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Recycles the page's bitmap before removing the view so that decoded images do not pile
        // up while swiping. The cast expects the BitmapDrawable that setImageBitmap produces.
        View lay = (View) object;
        ImageView imageView = lay.findViewById(R.id.imgDisplay);
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        if (drawable != null && drawable.getBitmap() != null) {
            drawable.getBitmap().recycle();
            System.gc();
        }
        container.removeView(lay);
    }


}
