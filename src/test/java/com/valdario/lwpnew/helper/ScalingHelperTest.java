/*
 * Checks ScalingHelper's image sizing: decoding a bundled drawable to a target width, leaving a
 * bitmap that already fits untouched and usable, choosing a decode sample size with and without a
 * rotation, and testing for powers of two.
 */
package com.valdario.lwpnew.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valdario.lwpnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScalingHelperTest {

    @Test
    public void readImageScalesABundledDrawableToTheScreenWidth() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.icon144, bounds);
        // Half the decoded width minus 3 gives an uneven target, so matching it exactly takes more
        // than sampling. For example, a 144-pixel decode would give 69.
        int screenWidth = bounds.outWidth / 2 - 3;

        Bitmap bitmap = ScalingHelper.readImage(RuntimeEnvironment.getApplication(), R.drawable.icon144,
                screenWidth, bounds.outHeight / 2);

        assertEquals(screenWidth, bitmap.getWidth());

        // A longer side already at the screen width leaves the picture as it is, and usable.
        Bitmap decoded = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.icon144);
        Bitmap same = ScalingHelper.scaleBitmapToDimension(RuntimeEnvironment.getApplication(), decoded,
                decoded.getWidth(), decoded.getHeight());
        // Passing the bitmap's own size must not recycle it.
        assertFalse(same.isRecycled());
        assertEquals(decoded.getWidth(), same.getWidth());
    }

    @Test
    public void sampleSizeAndPowerOfTwoRules() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1000;
        // The fourth argument changes the answer: 3 with 90 against 4 with 0. This is consistent
        // with the sides being swapped for 90, giving ratios of 2 and 2.5 against 4 and 1.25.
        assertEquals(3, ScalingHelper.calculateInSampleSize(options, 500, 800, 90));
        assertEquals(4, ScalingHelper.calculateInSampleSize(options, 500, 800, 0));
        // A request equal to the source size needs no sampling.
        assertEquals(1, ScalingHelper.calculateInSampleSize(options, 2000, 1000, 0));

        assertTrue(ScalingHelper.isPowerOfTwo(1));
        assertTrue(ScalingHelper.isPowerOfTwo(64));
        assertFalse(ScalingHelper.isPowerOfTwo(6));
        // Zero and negatives are not powers of two.
        assertFalse(ScalingHelper.isPowerOfTwo(0));
        assertFalse(ScalingHelper.isPowerOfTwo(-4));
    }
}
