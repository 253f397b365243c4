/*
 * Runs the launch path step by step on Robolectric's paused main looper. It starts the splash
 * through its full lifecycle and saves it, answers the consent dialog with its negative button if
 * one is showing, then moves the clock on by the splash duration. If the splash has started
 * another activity by then, that intent opens MainActivity, whose window is saved as well. Native
 * graphics mode is needed so drawing the views puts real pixels into the bitmaps.
 */
package com.valdario.lwpnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on the Robolectric host as the launcher would and writes a PNG of each window shown
 * to target/screens/. Not a test: run it with mvn -B test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so it is on screen before
        // the first snapshot.
        Activity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        save(splash.getWindow().getDecorView(), "1-splash", View.MeasureSpec.EXACTLY);
        // Null when no dialog was ever shown, as when a consent answer is already kept in the
        // preferences.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            save(consent.getWindow().getDecorView(), "2-consent", View.MeasureSpec.AT_MOST);
            // The negative answer stores 0 and lets the splash's consent listener carry on.
            consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // The looper is paused, so delayed posts only run when the clock is moved; this runs every
        // task due within the splash duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                splash.getResources().getInteger(R.integer.splashDuration)));
        // Null when the splash started nothing in that time; the main screen is then not saved.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Runs what the main activity posted while starting, such as ad callbacks, before it
            // is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            save(main.getWindow().getDecorView(), "3-main", View.MeasureSpec.EXACTLY);
        }
    }

    private static void save(View view, String name, int mode) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY makes the window fill the screen; AT_MOST lets the dialog shrink to the size its
        // content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws on a zero width or height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory Maven runs in; mkdirs does
        // nothing when the folder exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
