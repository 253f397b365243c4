/*
 * Drives the background grid activity under Robolectric and checks what its cells show and start.
 * It covers lock overlays from the saved unlock set, the viewer intent carrying a background's
 * position, the gallery picker in the last cell, a picked picture saved at 1280 by 1280, and ad
 * cells placed among the backgrounds when ads fill. Each test resets the static ad and unlock
 * state and the preferences in setUp, builds the activity through start, then reads or clicks
 * cells by child index. The nested Pictures provider answers the pick with the path of a PNG the
 * test wrote to the cache directory.
 */
package com.valdario.lwpnew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Static fields outlive a single test, so each one the activity reads is reset here
        // instead of being left over from the test before.
        UIApplication.PERSONALIZED_ADS = 1;
        UIApplication.UNLOCKED_BGS = null;
        MobileAds.testFill = false;
        // AdHelper keeps itself in a private static field, and clearing it by reflection stops a
        // helper made in an earlier test from carrying into this one.
        Field instance = AdHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the cleared preferences are in place before the activity reads
        // them.
        app.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        MobileAds.testFill = false;
    }

    private static GridViewActivity start() {
        // setup takes the activity through create, start, resume and becoming visible, and idling
        // the main looper then runs whatever those steps posted before any assertion.
        GridViewActivity activity = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View cell(Activity activity, int position) {
        // getChildAt counts laid-out child views, so an index equals an adapter position only
        // while every cell is laid out, which the tests' child-count checks rely on.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    /** Clicks the cell and gives what it started, or null. */
    private static Intent click(Activity activity, int position) {
        cell(activity, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backgroundsFromSixAreLockedUnlessUnlocked() {
        // setUp cleared UNLOCKED_BGS, so this saved set holding "8" is what the test expects the
        // activity to use for unlocked backgrounds.
        app.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet("UnlockedBgs", new HashSet<>(Collections.singleton("8"))).commit();
        GridViewActivity activity = start();
        // Ten backgrounds plus the gallery cell last, with no ad cells since testFill is off.
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
        for (int i = 0; i < 10; i++) {
            // Background i+1 is locked from bg6 on (i = 5), except bg8 (i = 7), the one in the
            // saved set. For example, i = 6 is bg7 and locked, while i = 7 is bg8 and open.
            boolean locked = i >= 5 && i != 7;
            View cell = cell(activity, i);
            // A locked cell shows its lock view and has a colour filter on its picture, and an
            // open one keeps the lock INVISIBLE with no filter. The bg name leads each failure
            // message.
            assertEquals("bg" + (i + 1), locked ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.locked).getVisibility());
            assertEquals("bg" + (i + 1), locked, ((ImageView) cell.findViewById(R.id.bg_view)).getColorFilter() != null);
        }
    }

    @Test
    public void backgroundOpensTheViewerAndTheGalleryCellPicks() {
        GridViewActivity activity = start();
        Intent viewer = click(activity, 2);
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Without ads, the position extra equals the cell's position.
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(Intent.ACTION_PICK, click(activity, 10).getAction());
    }

    @Test
    public void pickedPictureIsSavedAt1280AndOpensTheViewer() throws Exception {
        // The source is 64 by 32, so the 1280 by 1280 result checked below shows the saved copy is
        // resized to a square whatever the source's size and aspect.
        Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "picked.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Pictures under the authority the result URI below uses, so the activity's
        // query on that URI reaches it.
        Robolectric.setupContentProvider(Pictures.class, "test.pictures");
        GridViewActivity activity = start();
        Intent pick = click(activity, 10);

        // A cancelled pick with no data must start nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Pictures ignores the URI's path, so any URI under test.pictures yields the cached PNG's
        // path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.pictures/images/1")));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(viewer.getStringExtra("gallery"), bounds);
        assertEquals(1280, bounds.outWidth);
        assertEquals(1280, bounds.outHeight);
    }

    @Test
    public void withFillAdCellsStandBetweenNumberedBackgrounds() {
        MobileAds.testFill = true;
        // Ad cells sit where p % skip == first and are titled by their order. For example, with
        // skip 5 and first 1, positions 1, 6 and 11 would be Ad 1, Ad 2 and Ad 3.
        int skip = app.getResources().getInteger(R.integer.nativeGridSkip);
        int first = app.getResources().getInteger(R.integer.nativeGridStart);
        GridViewActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The last child is the gallery cell. background counts the viewer positions expected so
        // far, and those positions skip the ad cells.
        int last = grid.getChildCount() - 1, background = 0;
        for (int p = 0; p < last; p++) {
            TextView title = cell(activity, p).findViewById(R.id.nativeAdTitle);
            if (p % skip == first) {
                assertEquals("Ad " + (p / skip + 1), title.getText().toString());
                // Clicking an ad cell starts no activity.
                assertNull(click(activity, p));
            } else {
                assertNull(title);
                assertEquals(background++, click(activity, p).getIntExtra("position", -1));
            }
        }
        // All ten backgrounds were found between the ads.
        assertEquals(10, background);
        assertEquals(Intent.ACTION_PICK, click(activity, last).getAction());
    }

    /** Serves the picture the test wrote as the media store does, by its file path. */
    public static class Pictures extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {new File(getContext().getCacheDir(), "picked.png").getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not served: insert gives null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
