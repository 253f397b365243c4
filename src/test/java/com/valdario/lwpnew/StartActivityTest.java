/*
 * Checks the start screen. On a first start it asks for ad consent in an alert dialog, records the
 * answer in UIApplication.PERSONALIZED_ADS, and after the splash duration starts MainActivity and
 * finishes. A later start reuses the kept answer without a dialog, and pressing back during the
 * splash starts nothing. setUp resets the consent flag, the AdHelper singleton and the
 * preferences, and reads the splash length from resources so the tests can advance the looper
 * clock by it.
 */
package com.valdario.lwpnew;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.UIApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private int splash;

    @Before
    public void setUp() throws Exception {
        // -1 is the unanswered value, and with it and empty preferences the first start is
        // expected to show the dialog.
        UIApplication.PERSONALIZED_ADS = -1;
        MobileAds.testFill = false;
        Field instance = AdHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        splash = app.getResources().getInteger(R.integer.splashDuration);
    }

    private static StartActivity start() {
        // The looper is not idled here, so the dialog and the splash timer stay pending for each
        // test to drive.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Idling after the click runs what the answer posted. The clock does not advance, so the
        // splash is not yet over.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void assertMainStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksConsentAndKeepsTheAnswerForTheNextStart() {
        StartActivity first = start();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, UIApplication.PERSONALIZED_ADS);
        // Neither start nor answering moved the looper clock, so the two halves add up to exactly
        // one splash duration, and half alone is not enough.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(splash / 2));
        assertNull(shadowOf(first).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(splash / 2));
        assertMainStarted(first);

        // A second start reads the kept "no" without asking again.
        UIApplication.PERSONALIZED_ADS = -1;
        StartActivity second = start();
        // The shown-dialog list still holds the first start's dialog, so a count of one means the
        // second start showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, UIApplication.PERSONALIZED_ADS);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(splash));
        assertMainStarted(second);
    }

    @Test
    public void backDuringTheSplashStartsNothing() {
        StartActivity activity = start();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, UIApplication.PERSONALIZED_ADS);
        // Back while the splash timer is pending is expected to stop the move to MainActivity,
        // even after the full duration has passed.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(splash));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
