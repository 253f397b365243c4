/*
 * Drives FullScreenViewActivity under Robolectric with the main looper paused, so each delay the
 * viewer posts runs only when a test moves the clock with idle. Every test opens the viewer
 * through open with an intent carrying position, gallery or doubleTap, clicks views by id through
 * tap, and then checks the shared preferences, the intents started and the pixels shown.
 * AdHelper's singleton, the static fields of UIApplication and the preferences outlive a single
 * test, so setUp resets them all before each one and tearDown resets the ads again.
 */
package com.valdario.lwpnew;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;
import com.valdario.lwpnew.wpservice.RainWallpaperActivity;
import com.valdario.lwpnew.wpservice.SpotsWallpaperActivity;
import com.valdario.lwpnew.wpservice.WaterRippleEffect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    private SharedPreferences prefs;
    private FullScreenViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // The static fields and the singleton keep their values from one test to the next, so each
        // is reset here before the viewer reads them.
        resetAds();
        UIApplication.PERSONALIZED_ADS = 0;
        UIApplication.UNLOCKED_BGS = new HashSet<>();
        UIApplication.UNLOCKED_BG = -1;
        UIApplication.NATIVE_CLICKED = false;
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so the viewer created later reads empty preferences, the
        // first-run state several tests depend on.
        prefs.edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        resetAds();
    }

    /** No ad fill and a fresh AdHelper, which keeps the activity it was given. */
    private static void resetAds() throws Exception {
        // With testFill false no ad is filled, so isVideoReady stays false unless a test turns it
        // on.
        MobileAds.testFill = false;
        // The field is private, so reflection is the only way to clear it; the next getInstance
        // then builds a new helper for the new activity.
        Field instance = AdHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void setStoresOptionsAndOpensChooserForTheType() {
        // Position 2 is the third bundled picture, stored below as bg3: the stored name is bg
        // followed by position + 1.
        open(new Intent().putExtra("position", 2));
        tap(R.id.rainWP);
        tap(R.id.fast);
        tap(R.id.high);
        tap(R.id.left);
        Intent chooser = set();
        assertEquals("bg3", prefs.getString("optionBackground", null));
        assertEquals("rain", prefs.getString("wallpaperType", null));
        assertEquals("fast", prefs.getString("optionSpeed", null));
        assertEquals("high", prefs.getString("optionDensity", null));
        assertEquals("left", prefs.getString("optionDirection", null));
        // preview is stored as true before the chooser has answered.
        assertTrue(prefs.getBoolean("preview", false));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertService(RainWallpaperActivity.class, chooser);

        // Picking water after rain switches the service the chooser previews to the water one.
        tap(R.id.water);
        assertService(WaterRippleEffect.class, set());
        tap(R.id.spotsWP);
        tap(R.id.part3);
        assertService(SpotsWallpaperActivity.class, set());
        // Part 3 gives the variant spots3, and leaving water for spots stores the effect as
        // water_disabled.
        assertEquals("spots3", prefs.getString("wallpaperType", null));
        assertEquals("water_disabled", prefs.getString("optionEffect", null));
    }

    @Test
    public void cancelledChooserBringsBackTheOldOptionsAndOkKeepsTheNew() {
        // Seeded old values, so the cancelled chooser has something to bring back.
        prefs.edit().putString("wallpaperType", "snow").putString("optionSpeed", "slow")
                .putString("optionBackground", "bg2").commit();
        // With no position the viewer opens page 0, which is stored as bg1 once set is kept.
        open(new Intent());
        tap(R.id.rainWP);
        tap(R.id.fast);
        // A cancel restores every option seeded above and clears preview.
        shadowOf(activity).receiveResult(set(), Activity.RESULT_CANCELED, null);
        assertEquals("snow", prefs.getString("wallpaperType", null));
        assertEquals("slow", prefs.getString("optionSpeed", null));
        assertEquals("bg2", prefs.getString("optionBackground", null));
        assertFalse(prefs.getBoolean("preview", true));

        // After RESULT_OK the options chosen before set stay, and preview is still cleared.
        shadowOf(activity).receiveResult(set(), Activity.RESULT_OK, null);
        assertEquals("rain", prefs.getString("wallpaperType", null));
        assertEquals("fast", prefs.getString("optionSpeed", null));
        assertEquals("bg1", prefs.getString("optionBackground", null));
        assertFalse(prefs.getBoolean("preview", true));
    }

    @Test
    public void directionFollowsTheTypeAndPartsGiveTheVariant() {
        open(new Intent());
        View direction = activity.findViewById(R.id.direction);
        // The first run's type is spots, which has no direction.
        assertFalse(direction.isEnabled());
        // A disabled direction control is also dimmed to half opacity.
        assertEquals(0.5f, direction.getAlpha(), 0f);
        tap(R.id.rainWP);
        assertTrue(direction.isEnabled());
        assertEquals(1f, direction.getAlpha(), 0f);
        tap(R.id.spotsWP);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.particles).getVisibility());
        tap(R.id.part2);
        // The chosen type lives in the tag of the type view, the base name followed by the part
        // number.
        assertEquals("spots2", activity.findViewById(R.id.type).getTag());
        assertFalse(direction.isEnabled());
        tap(R.id.spotsWP);
        assertEquals(0.5f, direction.getAlpha(), 0f);
        // A stars variant chosen from spots brings the direction back.
        tap(R.id.starsWP);
        tap(R.id.part1);
        assertEquals("stars1", activity.findViewById(R.id.type).getTag());
        assertTrue(direction.isEnabled());
        assertEquals(1f, direction.getAlpha(), 0f);
    }

    @Test
    public void nextPreviousAndSelectedLockedPageHideOrShowTheMenu() {
        // Starting from page 3, next leads to page 4, which is unlocked, and then to page 5, which
        // is locked and hides the menu.
        open(new Intent().putExtra("position", 3));
        View menu = activity.findViewById(R.id.menu);
        tap(R.id.next);
        assertEquals(4, pager().getCurrentItem());
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(R.id.next);
        assertEquals(5, pager().getCurrentItem());
        assertEquals(View.INVISIBLE, menu.getVisibility());
        tap(R.id.previous);
        assertEquals(4, pager().getCurrentItem());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void lockedPageSetsNothingAndWithoutVideoTheWatchButtonSaysSo() {
        // Page 8 is locked on a first run, so the menu is hidden and the unlock layout is shown.
        open(new Intent().putExtra("position", 8));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, page(8).findViewById(R.id.unlockLayout).getVisibility());
        tap(R.id.btnSet);
        // Longer than the 2000 ms that set waits, so nothing would have started late.
        idle(2500);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(prefs.contains("wallpaperType"));
        assertFalse(prefs.contains("optionBackground"));

        page(8).findViewById(R.id.watch).performClick();
        // With no video ready, the watch button only shows this toast.
        assertEquals(activity.getString(R.string.video_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoUnlocksTheLockedPage() {
        MobileAds.testFill = true;
        open(new Intent().putExtra("position", 8));
        // With fill turned on, the rewarded video is already loaded by the time open has idled.
        assertTrue(AdHelper.getInstance(activity).isVideoReady());
        page(8).findViewById(R.id.watch).performClick();
        idle(500);
        // Unlocked pages are kept as position + 1 in text, so page 8 is stored as 9.
        assertTrue(prefs.getStringSet("UnlockedBgs", null).contains("9"));
        assertEquals(activity.getString(R.string.unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(8, pager().getCurrentItem());
        assertEquals(View.INVISIBLE, page(8).findViewById(R.id.unlockLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void greyFilterTurnsThePageGreyAndSetSavesTheFilteredPicture() {
        // The paused executor holds the filter work until runAll, so the loading dialog can be
        // checked while the filter is still running.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        open(new Intent().putExtra("position", 1));
        assertFalse(grey(pageColour(1)));
        tap(R.id.btnFilters);
        RecyclerView thumbnails = activity.findViewById(R.id.thumbnails);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filters).getVisibility());
        // Seven thumbnails: the original at index 0 and six filtered ones, the grey one last at
        // index 6.
        assertEquals(7, thumbnails.getChildCount());
        // The first thumbnail is the original picture, the last the grey one.
        assertFalse(grey(colour(thumbnails.getChildAt(0))));
        assertTrue(grey(colour(thumbnails.getChildAt(6))));

        thumbnails.getChildAt(6).performClick();
        assertTrue(activity.dialog.isShowing());
        // runAll only finishes the background work; idle then runs onPostExecute on the main
        // looper, which puts the picture on the page.
        background.runAll();
        idle(100);
        assertTrue(grey(pageColour(1)));
        assertFalse(activity.dialog.isShowing());
        // filterNum keeps the index of the thumbnail last picked.
        assertEquals(6, activity.filterNum);

        // Back to the original picture, then the same filter once more.
        thumbnails.getChildAt(0).performClick();
        idle(100);
        // Going back to the original starts no filter work, so no runAll is needed and the dialog
        // stays closed.
        assertFalse(activity.dialog.isShowing());
        assertFalse(grey(pageColour(1)));
        thumbnails.getChildAt(6).performClick();
        background.runAll();
        idle(100);
        assertTrue(grey(pageColour(1)));
        assertEquals(6, activity.filterNum);

        set();
        String saved = prefs.getString("optionBackground", null);
        // A filtered picture is written to a file named wallpaper plus position + 1, and its path
        // is stored instead of a bg name.
        assertTrue(saved, saved.endsWith(File.separator + "wallpaper1.jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved);
        // Reads the saved file back to check that the filtered picture, not the bundled one, was
        // written.
        assertTrue(grey(file.getPixel(file.getWidth() / 2, file.getHeight() / 2)));
    }

    @Test
    public void galleryPictureIsThePageAfterTheBundledOnesAndSetStoresItsPath() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A single flat colour, so any pixel checked on the page should give these channel values.
        bitmap.eraseColor(Color.rgb(200, 40, 120));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(new Intent().putExtra("gallery", picture.getAbsolutePath()));
        // The gallery picture takes the page just after the bundled ones, whose indexes run from 0
        // to TOTAL_NUM_OF_BGDS - 1.
        assertEquals(UIApplication.TOTAL_NUM_OF_BGDS, pager().getCurrentItem());
        int shown = pageColour(UIApplication.TOTAL_NUM_OF_BGDS);
        // A tolerance of 8 covers the loss of the 5- and 6-bit channels of RGB_565.
        assertEquals(200, Color.red(shown), 8);
        assertEquals(40, Color.green(shown), 8);
        assertEquals(120, Color.blue(shown), 8);
        set();
        // For a gallery picture the file path itself is stored as the background.
        assertEquals(picture.getAbsolutePath(), prefs.getString("optionBackground", null));
    }

    @Test
    public void twoTapsWithin300msSetTheWallpaperTwoSlowTapsDoNot() {
        open(new Intent());
        touchPager();
        idle(400);
        touchPager();
        idle(1500);
        // Taps 400 ms apart count as two single taps, so no chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        touchPager();
        idle(150);
        touchPager();
        idle(1100);
        assertEquals("bg1", prefs.getString("optionBackground", null));
        // Taps 150 ms apart set page 0 with the first-run type, spots.
        assertService(SpotsWallpaperActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    @Test
    public void closeAndBackAfterADoubleTapLaunchOpenTheGrid() {
        open(new Intent());
        activity.onBackPressed();
        // Without doubleTap, back opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(R.id.btnClose);
        assertEquals(GridViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Close opens the grid and finishes the viewer.
        assertTrue(activity.isFinishing());

        open(new Intent().putExtra("doubleTap", true));
        // When the viewer was opened by a double tap, back opens the grid instead.
        activity.onBackPressed();
        assertEquals(GridViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume, so the pager and buttons are laid out before any
        // tap.
        activity = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        // Lets the ad callbacks and the loading overlay's 3 s delay run.
        idle(3100);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Past the 300 ms in which the option buttons stay disabled after a click.
        idle(350);
    }

    /** Taps set and returns the chooser intent started after its two 1000 ms delays. */
    private Intent set() {
        tap(R.id.btnSet);
        idle(2000);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The set flow is expected to start the chooser for a result with request code 256.
        assertEquals(256, started.requestCode);
        return started.intent;
    }

    private void touchPager() {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, with the up 10 ms later at the same point, so the pager
        // takes them as a tap rather than a swipe.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        pager().dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0);
        pager().dispatchTouchEvent(up);
    }

    private void idle(long millis) {
        // Runs every task posted to the main looper that falls due within the given time, moving
        // the clock forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    /** The pager lays page n out at n widths from its left. */
    private View page(int position) {
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the pager keeps laid out, the current one and its neighbours, can be
            // found this way; any other position ends in the AssertionError below.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
                return pager.getChildAt(i);
        }
        throw new AssertionError("page " + position + " is not laid out");
    }

    private int pageColour(int position) {
        return colour(page(position).findViewById(R.id.imgDisplay));
    }

    private static int colour(View image) {
        // Assumes the view is an ImageView showing a BitmapDrawable; the centre pixel stands for
        // the picture.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Equal red, green and blue, give or take the rounding of the app's RGB_565 bitmaps. */
    private static boolean grey(int colour) {
        int r = Color.red(colour), g = Color.green(colour), b = Color.blue(colour);
        // For example, (128, 124, 130) has a spread of 6 and counts as grey, while (200, 40, 120)
        // has a spread of 160 and does not.
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) <= 6;
    }

    private static void assertService(Class<?> service, Intent chooser) {
        // The chooser carries the live wallpaper service to preview in this extra; only its class
        // name is compared.
        ComponentName component = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(service.getName(), component.getClassName());
    }
}
