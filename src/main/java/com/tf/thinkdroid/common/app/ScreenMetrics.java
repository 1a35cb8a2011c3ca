package com.tf.thinkdroid.common.app;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The size of the screen: its shorter side in pixels.
 */
public final class ScreenMetrics {

    public static final int displaySize;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        displaySize = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private ScreenMetrics() {
    }
}
