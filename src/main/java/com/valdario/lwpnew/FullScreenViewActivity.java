/*
 * Shows a swipeable full-screen pager of background images and lets the user choose live-wallpaper
 * options (particle type, speed, density, direction, water effect) and a photo filter before
 * applying them. Each option button holds its current choice as a string tag; setWallpaper copies
 * those tags and the chosen background into shared preferences, snapshots the old values, and then
 * opens the system live-wallpaper picker. onActivityResult restores the snapshot if the picker is
 * cancelled. Locked or native-ad pages hide the menu, which also blocks setWallpaper, and a
 * completed reward unlocks a background. Filter thumbnails are built for the current page; picking
 * one sets that filter on the pager adapter, and onTaskCompleted hides the progress dialog when
 * filtering ends.
 */
package com.valdario.lwpnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valdario.lwpnew.adapter.FullScreenImageAdapter;
import com.valdario.lwpnew.filter.ITaskCompleted;
import com.valdario.lwpnew.filter.ThumbnailCallback;
import com.valdario.lwpnew.filter.ThumbnailItem;
import com.valdario.lwpnew.filter.ThumbnailsAdapter;
import com.valdario.lwpnew.filter.ThumbnailsManager;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;
import com.valdario.lwpnew.helper.Utils;
import com.valdario.lwpnew.wpservice.RainWallpaperActivity;
import com.valdario.lwpnew.wpservice.SnowWallpaperActivity;
import com.valdario.lwpnew.wpservice.SpotsWallpaperActivity;
import com.valdario.lwpnew.wpservice.StarsWallpaperActivity;
import com.valdario.lwpnew.wpservice.WaterRippleEffect;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.HashSet;
import java.util.List;

/**
 * One instance serves as the click listener for every button wired in initElements and also
 * receives the native-ad, thumbnail, filter-task and reward callbacks, so all of them share the
 * fields below.
 */
public class FullScreenViewActivity extends Activity implements View.OnClickListener, AdHelper.AdsListener, ThumbnailCallback, ITaskCompleted, AdHelper.RewardListener {

    private ViewPager viewPager;
    private FullScreenImageAdapter adapter;
    private ImageView btnSet, btnSettings, btnFilters;
    private LinearLayout menu, settingsLayout, filters;
    /**
     * type, speed, density, direction and water carry their current choice as a tag string. That
     * string is also a drawable name and a preference value, and setWallpaper, changeSettings and
     * updateSettings read it.
     */
    private ImageView type, speed, density, direction, water, up, left, right;
    private LinearLayout typeLayout, speedLayout, densityLayout, directionLayout;
    /**
     * part1 to part3 show the three variants of particleType once showParticles has filled them.
     */
    private ImageView spotsWP, starsWP, part1, part2, part3, rainWP, snowWP;

    /**
     * Loaded once in initAnimations and reused by every show, hide and toggle call.
     */
    Animation slide_up;
    Animation slide_down;
    Animation slide_left;
    Animation slide_right;
    Animation click_effect;
    Animation short_stay;
    Animation icon_animate;
    Animation slide_fast_up;
    Animation slide_fast_down;

    private RecyclerView thumbListView;

    /**
     * Request code that lets onActivityResult recognise the return from the live-wallpaper picker.
     */
    private final int WALLPAPER_SET = 256;

    /**
     * Set by showParticles to "spots" or "stars"; the part buttons append 1, 2 or 3, so "stars" +
     * 2 gives the tag and drawable name "stars2".
     */
    String particleType;

    /**
     * Preference values read in setWallpaper just before they are overwritten, and written back in
     * onActivityResult when the picker is cancelled.
     */
    private String lastEffect, lastBg, lastType, lastSpeed, lastDensity, lastDirection;

    /**
     * Computed in onCreate from the background count and the skip interval; not read again in this
     * class.
     */
    int nativeNo = 2;

    /**
     * A page index p counts as a native-ad page when p % nativeSkip == nativeStart and the adapter
     * reports a loaded native ad. For example, with skip 5 and start 3, pages 3, 8 and 13 qualify.
     */
    int nativeStart, nativeSkip;
    /**
     * Cleared whenever a different page is selected, so opening the filters rebuilds the
     * thumbnails from that page's image.
     */
    boolean filterThumbInited = false;
    /**
     * Index of the last thumbnail chosen; 0 is the unfiltered original, and saveFilteredImage
     * saves nothing while it is 0.
     */
    int filterNum = 0;
    /**
     * lastPosition is the page at which filters were opened or applied; doubleTap counts
     * ACTION_DOWN events inside a 300 ms window.
     */
    int lastPosition = 0, doubleTap = 0;
    /**
     * Gallery image path shown as the extra page at index TOTAL_NUM_OF_BGDS, or "" when no gallery
     * image was passed.
     */
    private String gallery;
    /**
     * True when the launching intent carried "doubleTap"; back then reopens GridViewActivity
     * before closing.
     */
    boolean doubleTapped = false;
    /**
     * Read from the "newFeature" preference and cleared for good the first time the settings panel
     * is opened.
     */
    boolean newFeature = false;
    /**
     * Shown when a filter is picked and hidden again in onTaskCompleted.
     */
    ProgressDialog dialog;
    /**
     * Loads the native library that the photofilters Filter classes call into; it runs once, when
     * the class is first loaded, before any filter can be applied.
     */
    static
    {
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * One editor shared by setWallpaper, onActivityResult and the click handlers; unlockWallpaper
     * replaces it with a fresh one.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Remembers whether a rewarded video was ready. The first time it turns true on a locked page,
     * the adapter is set again so that page's view is rebuilt.
     */
    boolean videoReady = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        final RelativeLayout full_view = findViewById(R.id.full_view);
        // Fades the root layout in over 600 ms.
        full_view.animate().alpha(1).setDuration(600);

        prefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();

        // prefs must exist before initElements, because setRes reads option values from it.
        // initAnimations comes after because it animates btnSet, which initElements looks up.
        initElements();
        initAnimations();
        // Number of native slots: for example, 30 backgrounds with a skip of 5 gives 30 / 5 + 1 =
        // 7.
        nativeNo = (UIApplication.TOTAL_NUM_OF_BGDS / getResources().
                getInteger(R.integer.nativeFullSkip)) + 1;
        nativeSkip = getResources().getInteger(R.integer.nativeFullSkip);
        nativeStart = getResources().getInteger(R.integer.nativeFullStart);
        AdHelper.getInstance(this).initializeAdMobNative(this,
                getResources().getInteger(R.integer.nativeFullNo));
        // The empty listener consumes taps on the loading overlay, so the controls underneath
        // ignore them while it is visible.
        findViewById(R.id.loadingLayout).setOnClickListener(v -> {
                                                                // do nothing
                                                            } );
        // The loading overlay from launch is hidden after 3 s regardless of what has finished.
        new Handler().postDelayed(
                () -> findViewById(R.id.loadingLayout).setVisibility(View.INVISIBLE) ,
                3000);

        doubleTapped = getIntent().getBooleanExtra("doubleTap", false);
        newFeature = prefs.getBoolean("newFeature", true);
        // Unlocked pages are stored as 1-based numbers in string form, so page index 4 is unlocked
        // when the set contains "5".
        UIApplication.UNLOCKED_BGS = prefs.getStringSet("UnlockedBgs", new HashSet<>());

        gallery = getIntent().getStringExtra("gallery");
        int pos;

        // Picks the start page. Without a gallery path, the "position" extra is used. With a
        // gallery path from a double tap, only the single character before ".jpg" is read, so
        // "bg7.jpg" gives 7 and "bg12.jpg" gives 2. Otherwise the pager opens on the gallery page
        // at index TOTAL_NUM_OF_BGDS.
        if (gallery == null)
        {
            gallery = "";
            pos = getIntent().getIntExtra("position", 0);
            // A locked start page hides the menu, and that also makes setWallpaper return without
            // saving anything.
            if (pos >= UIApplication.NUM_OF_UNLOCKED_BGDS &&
                    !UIApplication.UNLOCKED_BGS.contains(String.valueOf(pos + 1)))
            {
                menu.setVisibility(View.INVISIBLE);
            }
        } else {
            if (doubleTapped)
            {
                pos = Integer.parseInt(String.valueOf(gallery.charAt(gallery.indexOf(".jpg") - 1)));
                // Cleared so this launch hands an empty gallery path to the adapter,
                // saveFilteredImage and setWallpaper.
                gallery = "";
            } else {
                pos = UIApplication.TOTAL_NUM_OF_BGDS;
            }
        }

        adapter = new FullScreenImageAdapter(this, UIApplication.TOTAL_NUM_OF_BGDS, gallery);
        // Records readiness now, so onPageSelected can detect a video that becomes ready later.
        if (AdHelper.getInstance(this).isVideoReady())
        {
            videoReady = true;
        }

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        // Detects a double tap. The first down sets doubleTap to 1 and posts a reset for 300 ms
        // later; a second down before the reset makes it 2 and applies the wallpaper. Every other
        // touch event while the count is 1 posts another reset. Returning false leaves the event
        // to the pager, so swiping still works.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    doubleTap++;
                }

                // Replays short_stay on the previous and next arrows for every touch event; each
                // touch also closes the settings and filter panels.
                findViewById(R.id.previous).startAnimation(short_stay);
                findViewById(R.id.next).startAnimation(short_stay);
                hideSettings();
                hideLayout(filters, slide_down);
                if (doubleTap == TWO)
                {
                    setWallpaper(viewPager.getCurrentItem());
                    doubleTap = 0;
                }

                if (doubleTap == 1)
                {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            doubleTap = 0;
                        }
                    }, 300);
                }

                return false;
            }
        });
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {

                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                        // A locked page, other than the gallery page, hides the menu. If a
                        // rewarded video has become ready since the last check, the adapter is set
                        // again; setAdapter resets the current item, so the position is restored
                        // straight after.
                        if (position >= UIApplication.NUM_OF_UNLOCKED_BGDS
                                && !UIApplication.UNLOCKED_BGS.contains(String.valueOf(position + 1))
                                && position != UIApplication.TOTAL_NUM_OF_BGDS)
                        {
                            menu.setVisibility(View.INVISIBLE);
                            if (!videoReady && AdHelper.getInstance(FullScreenViewActivity.this).isVideoReady())
                            {
                                videoReady = true;
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(position);
                            }
                        } else if (adapter.isNativeLoaded() &&
                                position % nativeSkip == nativeStart &&
                                adapter.getPage() != position) {
                            menu.setVisibility(View.INVISIBLE);
                        } else {
                            menu.setVisibility(View.VISIBLE);
                        }

                        // Leaving the page where thumbnails were built forces initUIWidgets to run
                        // again the next time filters are opened.
                        if (position != lastPosition)
                        {
                            filterThumbInited = false;
                        }
                        // Asks AdHelper for an "onSlide" interstitial on every page change;
                        // whether one actually shows is decided there.
                        AdHelper.getInstance(FullScreenViewActivity.this).showInterstitalForActionName("onSlide");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                        // Any scroll-state change resets the tap counter, so the touches of a
                        // swipe never add up to a double tap.
                        doubleTap = 0;
                    }
                });

        // A ProgressDialog subclass whose content is replaced by the custom progress_dialog
        // layout. It is created once and reused by onThumbnailClick and onTaskCompleted.
        dialog = new ProgressDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceStale)
            {
                super.onCreate(savedInstanceStale);
                setContentView(LayoutInflater.from(FullScreenViewActivity.this).
                        inflate(R.layout.progress_dialog, null));
            }
        };
    }

    /**
     * Looks up every view and routes all their clicks to onClick, then restores each option button
     * from preferences with its default.
     */
    public void initElements() {
        viewPager = findViewById(R.id.pager);

        btnSet = findViewById(R.id.btnSet);
        btnSettings = findViewById(R.id.btnSettings);
        btnFilters = findViewById(R.id.btnFilters);
        menu = findViewById(R.id.menu);
        settingsLayout = findViewById(R.id.settingsLayout);
        filters = findViewById(R.id.filters);

        type = findViewById(R.id.type);
        speed = findViewById(R.id.speed);
        density = findViewById(R.id.density);
        direction = findViewById(R.id.direction);
        water = findViewById(R.id.water);
        typeLayout = findViewById(R.id.typeLayout);
        speedLayout = findViewById(R.id.speedLayout);
        densityLayout = findViewById(R.id.densityLayout);
        directionLayout = findViewById(R.id.directionLayout);
        spotsWP = findViewById(R.id.spotsWP);
        starsWP = findViewById(R.id.starsWP);
        rainWP = findViewById(R.id.rainWP);
        snowWP = findViewById(R.id.snowWP);
        part1 = findViewById(R.id.part1);
        part2 = findViewById(R.id.part2);
        part3 = findViewById(R.id.part3);
        up = findViewById(R.id.up);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        thumbListView = findViewById(R.id.thumbnails);

        btnSet.setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnFilters.setOnClickListener(this);
        type.setOnClickListener(this);
        speed.setOnClickListener(this);
        density.setOnClickListener(this);
        direction.setOnClickListener(this);
        water.setOnClickListener(this);
        spotsWP.setOnClickListener(this);
        starsWP.setOnClickListener(this);
        rainWP.setOnClickListener(this);
        snowWP.setOnClickListener(this);
        part1.setOnClickListener(this);
        part2.setOnClickListener(this);
        part3.setOnClickListener(this);
        findViewById(R.id.slow).setOnClickListener(this);
        findViewById(R.id.normal).setOnClickListener(this);
        findViewById(R.id.fast).setOnClickListener(this);
        findViewById(R.id.low).setOnClickListener(this);
        findViewById(R.id.medium).setOnClickListener(this);
        findViewById(R.id.high).setOnClickListener(this);
        up.setOnClickListener(this);
        findViewById(R.id.down).setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);

        // setRes stores the tag that updateSettings reads in the next step, so these calls must
        // come first.
        setRes(water, prefs.getString("optionEffect", WATER_DISABLED));
        setRes(type, prefs.getString("wallpaperType", SPOTS));
        setRes(speed, prefs.getString("optionSpeed", NORMAL));
        setRes(density, prefs.getString("optionDensity", MEDIUM));
        setRes(direction, prefs.getString("optionDirection", DOWN));
        updateSettings();
    }

    public void initAnimations()
    {
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        slide_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        click_effect = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_effect);
        short_stay = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.short_stay);
        icon_animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.icon_animate);
        slide_fast_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_fast_up);
        slide_fast_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_fast_down);
        // Starts the looping icon animation on the apply button once the animations exist.
        btnSet.startAnimation(icon_animate);
    }

    /**
     * Looks the drawable up by the same string used as the tag, so the preference value, the tag
     * and the drawable name stay one string; "fast" maps to the drawable named fast.
     */
    public void setRes(ImageView button, String res) {
        button.setTag(res);
        button.setImageResource(getResources().getIdentifier(res, DRAWABLE, getPackageName()));
    }

    /**
     * Opens the grid screen with "doubleTap" set, which marks any image opened from it as a
     * double-tap launch.
     */
    public void startGridPreview() {
        Intent intent = new Intent(this, GridViewActivity.class).putExtra("doubleTap", true);
        startActivity(intent);
    }

    /**
     * Saves the current choices and opens the picker; it is reached by a double tap on the pager
     * or, 1 s after a tap, by btnSet.
     */
    public void setWallpaper(int position) {
        Intent intent;

        // A hidden menu marks a locked or native-ad page, and nothing is saved for it.
        if (menu.getVisibility() == View.INVISIBLE)
        {
            return;
        }

        // Any filtered image is written first, so its returned path can become the background
        // value below.
        String filter = "";
        if (filterNum > 0) {
            filter = saveFilteredImage(position);
        }

        // Snapshot of the stored values, taken before any put, for restoring on cancel.
        lastEffect = prefs.getString("optionEffect", WATER_DISABLED);
        lastBg = prefs.getString("optionBackground", BG1);
        lastType = prefs.getString("wallpaperType", SPOTS);
        lastSpeed = prefs.getString("optionSpeed", NORMAL);
        lastDensity = prefs.getString("optionDensity", MEDIUM);
        lastDirection = prefs.getString("optionDirection", DOWN);

        // The gallery page stores either the filtered file path or the gallery path itself.
        if (position == UIApplication.TOTAL_NUM_OF_BGDS)
        {
            if (!filter.equals(""))
            {
                editor.putString("optionBackground", filter);
            } else {
                editor.putString("optionBackground", gallery);
            }
        } else {
            // A locked asset page stops here with nothing applied, although any filtered image has
            // already been saved above.
            if (position >= UIApplication.NUM_OF_UNLOCKED_BGDS &&
                    !UIApplication.UNLOCKED_BGS.contains(String.valueOf(position + 1)))
            {
                return;
            }
            else if (!filter.equals(""))
            {
                editor.putString("optionBackground", filter);
            } else {
                // Asset pages are named by 1-based index, so position 0 is stored as "bg1".
                editor.putString("optionBackground", "bg" + String.valueOf(position + 1));
            }
        }
        // Copies each option tag into preferences; a null tag leaves the stored value as it was.
        if (type.getTag() != null)
            editor.putString("wallpaperType", (String) type.getTag());
        if (speed.getTag() != null)
            editor.putString("optionSpeed", (String) speed.getTag());
        if (density.getTag() != null)
            editor.putString("optionDensity", (String) density.getTag());
        if (direction.getTag() != null)
            editor.putString("optionDirection", (String) direction.getTag());
        if (water.getTag() != null)
            editor.putString("optionEffect", (String) water.getTag());

        // "preview" stays true while the picker is open, and onActivityResult sets it back to
        // false.
        editor.putBoolean("preview", true);

        // From Jelly Bean on, the picker is opened directly on one service. Every spots variant
        // and any unknown tag map to SpotsWallpaperActivity, the stars variants to
        // StarsWallpaperActivity, and rain and snow to their own services.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ComponentName wp_component = null;
            intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            switch ((String) type.getTag()) {
                case SPOTS1:
                    wp_component = new ComponentName(getApplicationContext(), SpotsWallpaperActivity.class);
                    break;
                case SPOTS2:
                    wp_component = new ComponentName(getApplicationContext(), SpotsWallpaperActivity.class);
                    break;
                case SPOTS3:
                    wp_component = new ComponentName(getApplicationContext(), SpotsWallpaperActivity.class);
                    break;
                case STARS1:
                    wp_component = new ComponentName(getApplicationContext(), StarsWallpaperActivity.class);
                    break;
                case STARS2:
                    wp_component = new ComponentName(getApplicationContext(), StarsWallpaperActivity.class);
                    break;
                case STARS3:
                    wp_component = new ComponentName(getApplicationContext(), StarsWallpaperActivity.class);
                    break;
                case RAIN:
                    wp_component = new ComponentName(getApplicationContext(), RainWallpaperActivity.class);
                    break;
                case SNOW:
                    wp_component = new ComponentName(getApplicationContext(), SnowWallpaperActivity.class);
                    break;
                case SPOTS:
                    wp_component = new ComponentName(getApplicationContext(), SpotsWallpaperActivity.class);
                    break;
                case STARS:
                    wp_component = new ComponentName(getApplicationContext(), StarsWallpaperActivity.class);
                    break;
                default:
                    wp_component = new ComponentName(getApplicationContext(), SpotsWallpaperActivity.class);
                    break;
            }
            // The water effect overrides the particle type and selects WaterRippleEffect.
            if (water.getTag().equals(WATER))
                wp_component = new ComponentName(getApplicationContext(), WaterRippleEffect.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wp_component);
        } else {
            intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        // commit writes synchronously, so the values are stored before the picker starts 1 s
        // later. The result comes back to onActivityResult under WALLPAPER_SET.
        editor.commit();
        new Handler().postDelayed(
                () -> startActivityForResult(intent, WALLPAPER_SET),
                ONE_THOUSAND);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (water.getTag() != null && water.getTag().equals(WATER))
            turnWaterOn();
    }

    @Override
    public void onBackPressed() {
        if (settingsLayout.getVisibility() == View.VISIBLE)
            hideSettings();
        else if (filters.getVisibility() == View.VISIBLE)
            hideLayout(filters, slide_down);
        else
        {
            if (doubleTapped)
                startGridPreview();
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        Utils.POSITION = viewPager.getCurrentItem();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        adapter = null;
        viewPager.destroyDrawingCache();
        viewPager.removeAllViews();
        dialog.dismiss();
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.previous:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            // Shows the loading overlay, closes the panels and applies after 1 s; setWallpaper
            // waits another 1 s, so the picker opens about 2 s after the tap.
            case R.id.btnSet:
                btnSet.startAnimation(click_effect);
                hideSettings();
                hideLayout(filters, slide_down);
                findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
                new Handler().postDelayed(
                        ()-> setWallpaper(viewPager.getCurrentItem()) ,
                        ONE_THOUSAND);
                break;
            // Closes every submenu and the filter list, then toggles the settings panel. The
            // new-feature hint plays and is cleared in preferences only once.
            case R.id.btnSettings:
                btnSettings.startAnimation(click_effect);

                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();

                hideLayout(typeLayout, slide_left);
                hideLayout(speedLayout, slide_left);
                hideLayout(densityLayout, slide_left);
                hideLayout(directionLayout, slide_left);
                hideLayout(filters, slide_down);

                toggleLayout(settingsLayout, slide_up, slide_down);
                if (newFeature) {
                    findViewById(R.id.shine).startAnimation(AnimationUtils.loadAnimation(this, R.anim.new_anim));
                    findViewById(R.id.new_icon).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                    editor.putBoolean("newFeature", false).commit();
                    newFeature = false;
                }
                break;
            case R.id.btnClose:
                findViewById(R.id.btnClose).startAnimation(click_effect);
                startGridPreview();
                finish();
                break;
            // Thumbnails are built only when they are not already current for this page; the list
            // then scrolls to the last chosen filter.
            case R.id.btnFilters:
                btnFilters.startAnimation(click_effect);
                hideSettings();
                lastPosition = viewPager.getCurrentItem();
                if (!filterThumbInited)
                {
                    initUIWidgets();
                }
                toggleLayout(filters, slide_up, slide_down);
                thumbListView.scrollToPosition(filterNum);
                break;
            // Each of the four option buttons closes the other three submenus before toggling its
            // own, so at most one submenu is open at a time.
            case R.id.type:
                type.startAnimation(click_effect);
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();
                hideLayout(speedLayout, slide_left);
                hideLayout(densityLayout, slide_left);
                hideLayout(directionLayout, slide_left);
                toggleLayout(typeLayout, slide_right, slide_left);
                break;
            case R.id.speed:
                speed.startAnimation(click_effect);
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();
                hideLayout(typeLayout, slide_left);
                hideLayout(densityLayout, slide_left);
                hideLayout(directionLayout, slide_left);
                toggleLayout(speedLayout, slide_right, slide_left);
                break;
            case R.id.density:
                density.startAnimation(click_effect);
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();
                hideLayout(typeLayout, slide_left);
                hideLayout(speedLayout, slide_left);
                hideLayout(directionLayout, slide_left);
                toggleLayout(densityLayout, slide_right, slide_left);
                break;
            case R.id.direction:
                direction.startAnimation(click_effect);
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();
                hideLayout(typeLayout, slide_left);
                hideLayout(speedLayout, slide_left);
                hideLayout(densityLayout, slide_left);
                toggleLayout(directionLayout, slide_right, slide_left);
                break;
            // Turns water on. Any later changeSettings call turns it off, so water and a newly
            // picked option never stay on together.
            case R.id.water:
                turnWaterOn();
                water.startAnimation(click_effect);
                hideLayout(typeLayout, slide_left);
                hideLayout(speedLayout, slide_left);
                hideLayout(densityLayout, slide_left);
                hideLayout(directionLayout, slide_left);
                break;
            // When the resource string is "YES", the variant panel opens and the choice waits for
            // a part button; otherwise the plain type is applied at once.
            case R.id.spotsWP:
                if (getString(R.string.particles_spots).equals("YES"))
                    showParticles(SPOTS);
                else {
                    changeSettings(type, SPOTS, R.drawable.spots);
                    hideLayout(findViewById(R.id.particles), slide_fast_down);
                    deselectTypes();
                    hideLayout(typeLayout, slide_left);
                }
                updateSettings();
                break;
            case R.id.starsWP:
                if (getString(R.string.particles_stars).equals("YES"))
                    showParticles(STARS);
                else {
                    changeSettings(type, STARS, R.drawable.stars);
                    hideLayout(findViewById(R.id.particles), slide_fast_down);
                    deselectTypes();
                    hideLayout(typeLayout, slide_left);
                }
                updateSettings();
                break;
            case R.id.rainWP:
                changeSettings(type, RAIN, R.drawable.rain);
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();
                hideLayout(typeLayout, slide_left);
                updateSettings();
                break;
            case R.id.snowWP:
                changeSettings(type, SNOW, R.drawable.snow);
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                deselectTypes();
                hideLayout(typeLayout, slide_left);
                updateSettings();
                break;
            // The variant tag is particleType plus the digit, so "spots" gives "spots1", and its
            // drawable is looked up under the same name.
            case R.id.part1:
                changeSettings(type, particleType + 1, getResources().getIdentifier(particleType + 1, DRAWABLE, getPackageName()));
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                hideLayout(typeLayout, slide_left);
                updateSettings();
                break;
            case R.id.part2:
                changeSettings(type, particleType + 2, getResources().getIdentifier(particleType + 2, DRAWABLE, getPackageName()));
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                hideLayout(typeLayout, slide_left);
                updateSettings();
                break;
            case R.id.part3:
                changeSettings(type, particleType + 3, getResources().getIdentifier(particleType + 3, DRAWABLE, getPackageName()));
                hideLayout(findViewById(R.id.particles), slide_fast_down);
                hideLayout(typeLayout, slide_left);
                updateSettings();
                break;
            // Speed, density and direction choices set the button's tag and image, then close
            // their own submenu.
            case R.id.slow:
                changeSettings(speed, SLOW, R.drawable.slow);
                hideLayout(speedLayout, slide_left);
                break;
            case R.id.normal:
                changeSettings(speed, NORMAL, R.drawable.normal);
                hideLayout(speedLayout, slide_left);
                break;
            case R.id.fast:
                changeSettings(speed, FAST, R.drawable.fast);
                hideLayout(speedLayout, slide_left);
                break;
            case R.id.low:
                changeSettings(density, LOW, R.drawable.low);
                hideLayout(densityLayout, slide_left);
                break;
            case R.id.medium:
                changeSettings(density, MEDIUM, R.drawable.medium);
                hideLayout(densityLayout, slide_left);
                break;
            case R.id.high:
                changeSettings(density, HIGH, R.drawable.high);
                hideLayout(densityLayout, slide_left);
                break;
            case R.id.up:
                changeSettings(direction, UP, R.drawable.up);
                hideLayout(directionLayout, slide_left);
                break;
            case R.id.down:
                changeSettings(direction, DOWN, R.drawable.down);
                hideLayout(directionLayout, slide_left);
                break;
            case R.id.left:
                changeSettings(direction, LEFT, R.drawable.left);
                hideLayout(directionLayout, slide_left);
                break;
            case R.id.right:
                changeSettings(direction, RIGHT, R.drawable.right);
                hideLayout(directionLayout, slide_left);
                break;
        }
        // Input is locked here and re-enabled by the runnable 300 ms later.
        type.setEnabled(false);
        speed.setEnabled(false);
        density.setEnabled(false);
        direction.setEnabled(false);
        spotsWP.setEnabled(false);
        starsWP.setEnabled(false);
        btnSet.setEnabled(false);
        findViewById(R.id.settings).postDelayed(new Runnable() {
            @Override
            public void run() {
                type.setEnabled(true);
                speed.setEnabled(true);
                density.setEnabled(true);
                // Direction stays disabled for every spots type, matching the rule in
                // updateSettings.
                if (!type.getTag().toString().contains(SPOTS))
                    direction.setEnabled(true);
                spotsWP.setEnabled(true);
                starsWP.setEnabled(true);
                btnSet.setEnabled(true);
            }
        }, 300);
    }

    /**
     * Shows the view when it is INVISIBLE; in any other state, GONE included, it plays the hide
     * animation and makes it INVISIBLE.
     */
    public void toggleLayout(View layout, Animation show, Animation hide)
    {
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.startAnimation(show);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.startAnimation(hide);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only from INVISIBLE, so an already visible layout does not replay its animation.
     */
    public void showLayout(LinearLayout layout, Animation show)
    {
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.startAnimation(show);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the variant panel and all four submenus, then the settings panel itself.
     */
    public void hideSettings() {
        hideLayout(findViewById(R.id.particles), slide_fast_down);
        hideLayout(typeLayout, slide_left);
        hideLayout(speedLayout, slide_left);
        hideLayout(densityLayout, slide_left);
        hideLayout(directionLayout, slide_left);
        hideLayout(settingsLayout, slide_down);
    }

    /**
     * Acts only on a VISIBLE view, so callers can hide freely without replaying animations on
     * closed layouts.
     */
    public void hideLayout(View layout, Animation hide)
    {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.startAnimation(hide);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void selectType(String type)
    {
        switch (type)
        {
            case SPOTS:
                spotsWP.setBackgroundColor(getResources().getColor(R.color.menuBgSelected));
                starsWP.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case STARS:
                spotsWP.setBackgroundColor(getResources().getColor(R.color.transparent));
                starsWP.setBackgroundColor(getResources().getColor(R.color.menuBgSelected));
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void deselectTypes()
    {
        spotsWP.setBackgroundColor(getResources().getColor(R.color.transparent));
        starsWP.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Applies direction rules from the type tag. Any tag containing "spots" disables direction at
     * half opacity. Rain or snow, when their resource string names that same type (case ignored),
     * force direction to DOWN and grey out up, left and right. Every other type re-enables all
     * directions.
     */
    public void updateSettings() {
        String type = this.type.getTag().toString();
        if (type.contains(SPOTS))
        {
            direction.setEnabled(false);
            direction.setAlpha(0.5f);
        } else if (getString(R.string.direction_rain).equalsIgnoreCase(RAIN) && type.equals(RAIN) ||
                getString(R.string.direction_snow).equalsIgnoreCase(SNOW) && type.equals(SNOW)) {
            left.setEnabled(false);
            right.setEnabled(false);
            up.setEnabled(false);
            left.setAlpha(0.5f);
            right.setAlpha(0.5f);
            up.setAlpha(0.5f);
            direction.setTag(DOWN);
            direction.setImageResource(R.drawable.down);
            direction.setEnabled(true);
            direction.setAlpha(1.0f);
        } else {
            left.setEnabled(true);
            right.setEnabled(true);
            up.setEnabled(true);
            left.setAlpha(1.0f);
            right.setAlpha(1.0f);
            up.setAlpha(1.0f);
            direction.setEnabled(true);
            direction.setAlpha(1.0f);
        }
    }

    /**
     * The image and tag change, and an "onSettings" interstitial is requested, only when the value
     * differs; water is switched off either way.
     */
    public void changeSettings(ImageView item, String res, int id)
    {
        if (!item.getTag().equals(res))
        {
            item.setImageResource(id);
            item.setTag(res);
            AdHelper.getInstance(this).showInterstitalForActionName("onSettings");
        }
        turnWaterOff();
    }

    /**
     * Fills the three variant buttons with the drawables named type + 1 to 3, opens the variant
     * panel, highlights the group and records particleType for the part clicks.
     */
    public void showParticles(String type)
    {
        part1.setImageResource(getResources().getIdentifier(type + 1, DRAWABLE, getPackageName()));
        part2.setImageResource(getResources().getIdentifier(type + 2, DRAWABLE, getPackageName()));
        part3.setImageResource(getResources().getIdentifier(type + 3, DRAWABLE, getPackageName()));

        showLayout(findViewById(R.id.particles), slide_fast_up);
        selectType(type);
        particleType = type;
    }

    /**
     * The tag WATER is what setWallpaper and onConfigurationChanged test for.
     */
    public void turnWaterOn()
    {
        water.setTag(WATER);
        water.setImageResource(R.drawable.water);
    }

    public void turnWaterOff()
    {
        water.setTag(WATER_DISABLED);
        water.setImageResource(R.drawable.water_disabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.getInstance(this).onReload(AdHelper.ACTION_AD_ONLY);
        if (UIApplication.NATIVE_CLICKED)
        {
            if (viewPager.findViewWithTag(viewPager.getCurrentItem()) != null)
                viewPager.findViewWithTag(viewPager.getCurrentItem()).performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WALLPAPER_SET) {
            if (resultCode == RESULT_OK) {
                AdHelper.getInstance(this).showInterstitalForActionName("onSet");
            } else if (resultCode == RESULT_CANCELED) {
                editor.putString("optionEffect", lastEffect);
                editor.putString("optionBackground", lastBg);
                editor.putString("wallpaperType", lastType);
                editor.putString("optionSpeed", lastSpeed);
                editor.putString("optionDensity", lastDensity);
                editor.putString("optionDirection", lastDirection);
            }
            editor.putBoolean("preview", false);
            editor.commit();
            findViewById(R.id.loadingLayout).setVisibility(View.INVISIBLE);

        }
    }

    public void unlockWallpaper()
    {
        editor = prefs.edit();
        editor.remove("UnlockedBgs");
        editor.apply();

        UIApplication.unlockBackground();

        editor.putStringSet("UnlockedBgs", UIApplication.UNLOCKED_BGS);
        editor.apply();
        Toast.makeText(this, getString(R.string.unlocked), Toast.LENGTH_SHORT).show();

        viewPager.setAdapter(adapter);
        // UNLOCKED_BG is 1-based, so an unlocked background 5 opens page index 4. setAdapter comes
        // first because it resets the pager.
        viewPager.setCurrentItem(UIApplication.UNLOCKED_BG - 1);
        if (adapter.isNativeLoaded() && (UIApplication.UNLOCKED_BG - 1) % nativeSkip == nativeStart)
        {
            menu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        AdHelper.getInstance(this).onStop();
        super.onStop();
    }

    @Override
    public void nativeLoaded() {
        if (adapter != null)
            adapter.setNativeAds();
        AdHelper.getInstance(this).initAdMobRewardedVideo();
    }

    @Override
    public void nativeFailed() {
        AdHelper.getInstance(this).initAdMobRewardedVideo();
    }

// FILTER FEATURE
    /**
     * init all UI elements
     */
    private void initUIWidgets() {
        initVerticalList();
    }

    /**
     * init vertical list
     */
    private void initVerticalList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(layoutManager);
        thumbListView.setHasFixedSize(true);
        bindDataToAdapter();
    }

    /**
     * bind all thumbnails to the adapter
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        Runnable r = () -> {
            int pos = viewPager.getCurrentItem();
            Bitmap bm;
            if (pos == UIApplication.TOTAL_NUM_OF_BGDS)
            {
                bm = Utils.decodeThumbGallery(gallery);
            } else {
                bm = Utils.decodeThumbAsset(context, pos);
            }
            // Item order: the unfiltered original first, then five sample filters, then grayscale
            // made by setting saturation to 0.
            ThumbnailItem t1 = new ThumbnailItem(),
                    t2 = new ThumbnailItem(),
                    t3 = new ThumbnailItem(),
                    t4 = new ThumbnailItem(),
                    t5 = new ThumbnailItem(),
                    t6 = new ThumbnailItem(),
                    t7 = new ThumbnailItem();


            t1.image = bm;
            t2.image = bm;
            t3.image = bm;
            t4.image = bm;
            t5.image = bm;
            t6.image = bm;
            t7.image = bm;

            ThumbnailsManager.clearThumbs();
            ThumbnailsManager.addThumb(t1); // Original Image

            t2.filter = SampleFilters.getStarLitFilter();
            ThumbnailsManager.addThumb(t2);

            t3.filter = SampleFilters.getBlueMessFilter();
            ThumbnailsManager.addThumb(t3);

            t4.filter = SampleFilters.getAweStruckVibeFilter();
            ThumbnailsManager.addThumb(t4);

            t5.filter = SampleFilters.getLimeStutterFilter();
            ThumbnailsManager.addThumb(t5);

            t6.filter = SampleFilters.getNightWhisperFilter();
            ThumbnailsManager.addThumb(t6);

            Filter grayscaleFilter = new Filter();
            grayscaleFilter.addSubFilter(new SaturationSubfilter(0f));
            t7.filter = grayscaleFilter;
            ThumbnailsManager.addThumb(t7);

            List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

            // This local ThumbnailsAdapter shadows the FullScreenImageAdapter field inside the
            // lambda.
            ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, FullScreenViewActivity.this);
            thumbListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Set last, so a page change before this runs leaves the flag as onPageSelected set
            // it.
            filterThumbInited = true;
        };

        handler.post(r);
    }

    @Override
    public void onThumbnailClick(Filter filter, int n) {
        lastPosition = viewPager.getCurrentItem();
        if (filter != adapter.getFilter(lastPosition))
        {
            // Only a filter starts a FilterTask, whose end hides the dialog.
            if (filter != null)
                dialog.show();
            adapter.setFilter(lastPosition, filter);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(lastPosition);
            filterNum = n;
        }
    }

    /**
     * Returns the saved file path, or "" when there is no adapter, no filter for the page, or
     * filterNum is 0. Gallery images go to external storage and asset pages to internal storage.
     */
    public String saveFilteredImage(int pos)
    {
        Filter filter = null;
        if (adapter != null)
        {
            filter = adapter.getFilter(pos);
        }
        if (filter != null && filterNum != 0)
        {
            if (pos == UIApplication.TOTAL_NUM_OF_BGDS)
            {
                return Utils.saveFilterExternaly(this, gallery, filter);
            } else {
                return Utils.saveFilterInternaly(this, pos, filter);
            }
        }
        return "";
    }

    @Override
    public void onTaskCompleted() {
        if (dialog.isShowing())
        {
            dialog.hide();
        }
    }

    @Override
    public void onRewardCompleted() {
        unlockWallpaper();
    }

    /**
     * Each string is used at once as a preference value, a view tag and a drawable resource name,
     * so renaming one means renaming the matching drawable.
     */
    static final String
            BG1 = "bg1",
            SPOTS = "spots",
            SPOTS1 = "spots1",
            STARS = "stars",
            STARS1 = "stars1",
            RAIN = "rain",
            SNOW = "snow",
            SPOTS2 = "spots2",
            SPOTS3 = "spots3",
            STARS2 = "stars2",
            STARS3 = "stars3",
            DOWN = "down",
            DRAWABLE = "drawable",
            WATER = "water",
            WATER_DISABLED = "water_disabled",
            FAST = "fast",
            NORMAL = "normal",
            SLOW = "slow",
            LOW = "low",
            MEDIUM = "medium",
            HIGH = "high",
            UP = "up",
            LEFT = "left",
            RIGHT = "right";

    /**
     * TWO is the tap count that triggers setWallpaper, and ONE_THOUSAND is the delay in
     * milliseconds before applying and before opening the picker.
     */
    final static int TWO = 2;
    final static int ONE_THOUSAND = 1000;
}
