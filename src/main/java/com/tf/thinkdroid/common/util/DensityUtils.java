/*
 * Multiplies density-independent pixels by the system display density, which is the same for every
 * screen of the app. The three public methods give equal results: for example, 10 dp at density
 * 1.5 is 15 px.
 */
package com.tf.thinkdroid.common.util;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels of the screen.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dipToPixel(float dip) {
        return dpToPx(dip);
    }

    public static float toPixels(float dp) {
        return dpToPx(dp);
    }
}
