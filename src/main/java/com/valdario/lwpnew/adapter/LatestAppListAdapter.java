/*
 * List adapter that shows up to two promoted apps, each with a title in the device language and an
 * icon loaded from a URL by Universal Image Loader. The three lists passed in are read by the same
 * position, so appTitles and appIconLinks need at least as many entries as the count taken from
 * appMarketLinks. The constructor sets up the shared ImageLoader singleton with a 1 MB in-memory
 * LRU cache before any getView uses it.
 */
package com.valdario.lwpnew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdario.lwpnew.R;
import com.valdario.lwpnew.helper.UIApplication;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LatestAppListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;

    ArrayList<HashMap<String, String>> appTitles;
    ArrayList<String> appIconLinks;
    ArrayList<String> appMarketLinks;
    DisplayImageOptions options;
    Typeface typeface;

    public LatestAppListAdapter(Context context, ArrayList<HashMap<String,String>> appTitles, ArrayList<String> appIconLinks, ArrayList<String> appMarketLinks) {

        mContext = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).memoryCache(new LruMemoryCache(1024 * 1024)).discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
        ImageLoader.getInstance().init(config);

        this.appTitles = appTitles;
        this.appIconLinks = appIconLinks;
        this.appMarketLinks = appMarketLinks;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The bundled icon is shown while loading, for an empty URI and on failure, and loaded
        // icons are cached in memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon144).showImageForEmptyUri(R.drawable.icon144).showImageOnFail(R.drawable.icon144).cacheInMemory(true).build();
        typeface = UIApplication.getTypeface(mContext,2);
    }

    @Override
    public int getCount() {

        // At most two items are shown, one per market link.
        if (appMarketLinks.size() > 0) return Math.min(appMarketLinks.size(), 2);

        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LatestAppItemHolder holder;

        // Standard row recycling: a holder is created once per inflated row and kept in its tag,
        // so later binds skip the findViewById calls.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.latest_app_list_item, null);
            holder = new LatestAppItemHolder();

            holder.latestAppIcon = convertView.findViewById(R.id.latestAppIcon);
            holder.txtlatestAppTitle = convertView
                    .findViewById(R.id.latestAppTitle);

            holder.txtlatestAppTitle.setTypeface(typeface);
            convertView.setTag(holder);

        } else {

            holder = (LatestAppItemHolder) convertView.getTag();

        }

        holder.txtlatestAppTitle.setText(getLocalisedAppTitle(appTitles.get(position)));
        ImageLoader.getInstance().displayImage(appIconLinks.get(position), holder.latestAppIcon, options);

        return convertView;
    }

    /**
     * Returns the value whose key matches the device language code, ignoring case, for example
     * "de" on a German device. With no match it falls back to the "en" entry, which is null if
     * absent; a null map yields the placeholder text.
     */
    String getLocalisedAppTitle(HashMap<String, String> map){
        if(map != null) {
            String language = mContext.getResources().getConfiguration().locale.getLanguage();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String lang = entry.getKey();
                String app = entry.getValue();
                if (language.equalsIgnoreCase(lang))
                    return app;
            }
            return map.get("en");
        }else return "Loading...";
    }

    public class LatestAppItemHolder {
        ImageView latestAppIcon;
        TextView txtlatestAppTitle;
        TextView txtlatestAppMarketLink;
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. The URI list is
     * static and synchronized, so it is shared by all instances and threads, and each URI fades
     * only once per process.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        final static List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
