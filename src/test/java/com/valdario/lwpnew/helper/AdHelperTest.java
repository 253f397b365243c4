/*
 * Checks how AdHelper loads native and rewarded-video ads with no fill, with fill with and without
 * consent to personalisation, and with no active network. Results reach the test through an
 * AdsListener that records each callback in order. AdRequest.lastRequest shows whether a request
 * went out and which extras it carried. setUp resets the consent flag, the fill switch, the last
 * request and the AdHelper singleton, and builds a fresh activity for getInstance.
 */
package com.valdario.lwpnew.helper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private Activity activity;
    /**
     * Callback names in arrival order, so a test can check both what came and how many times.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdHelper.AdsListener listener = new AdHelper.AdsListener() {
        @Override
        public void nativeLoaded() {
            heard.add("loaded");
        }

        @Override
        public void nativeFailed() {
            heard.add("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        UIApplication.PERSONALIZED_ADS = 1;
        MobileAds.testFill = false;
        // Cleared so that a null later means this test sent no request.
        AdRequest.lastRequest = null;
        Field instance = AdHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MobileAds.testFill = false;
    }

    @Test
    public void withoutFillNativeFailsAndNoVideoIsReady() {
        AdHelper ads = AdHelper.getInstance(activity);
        ads.initializeAdMobNative(listener, 3);
        ads.initAdMobRewardedVideo();
        // Nothing is reported before the looper runs, so callbacks arrive later, not inside the
        // load calls.
        assertTrue(heard.isEmpty());
        // Robolectric's default active network lets the requests go out.
        assertNotNull(AdRequest.lastRequest);
        shadowOf(getMainLooper()).idle();
        // One failure is reported for the whole batch of three, not one per ad.
        assertEquals(Arrays.asList("failed"), heard);
        assertTrue(ads.getAdMobNativeAds().isEmpty());
        assertFalse(ads.isVideoReady());
    }

    @Test
    public void withFillNativeLoadsNAdsAndNoConsentAsksForNonPersonalised() {
        MobileAds.testFill = true;
        UIApplication.PERSONALIZED_ADS = 0;
        AdHelper ads = AdHelper.getInstance(activity);
        ads.initializeAdMobNative(listener, 3);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), heard);
        // The count passed to initializeAdMobNative sets how many ads are kept.
        assertEquals(3, ads.getAdMobNativeAds().size());
        // With PERSONALIZED_ADS at 0, the request's AdMobAdapter extras carry npa set to "1".
        assertEquals("1", AdRequest.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        UIApplication.PERSONALIZED_ADS = 1;
        ads.loadStartInterstitial();
        // The flag is read again for each request: back at 1, the next request has no AdMobAdapter
        // extras at all.
        assertNull(AdRequest.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void withoutNetworkNothingIsAskedAndNativeFails() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no connection. Even with fill on, the test expects a
        // failure and no request, so the network check decides first.
        shadowOf(cm).setActiveNetworkInfo(null);
        MobileAds.testFill = true;
        AdHelper ads = AdHelper.getInstance(activity);
        ads.initializeAdMobNative(listener, 3);
        ads.initAdMobRewardedVideo();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("failed"), heard);
        assertNull(AdRequest.lastRequest);
        assertFalse(ads.isVideoReady());
    }
}
