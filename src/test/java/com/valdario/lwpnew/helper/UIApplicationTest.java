/*
 * Checks that Robolectric runs the app's own UIApplication class and that by then 10 bundled
 * backgrounds and 5 notifications have been counted.
 */
package com.valdario.lwpnew.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {

    @Test
    public void startCountsTheBundledBackgrounds() {
        assertEquals(UIApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(10, UIApplication.TOTAL_NUM_OF_BGDS);
        assertEquals(5, UIApplication.NUM_OF_NOTIFICATIONS);
    }
}
