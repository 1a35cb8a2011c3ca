package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.view.View;

/**
 * Inflates a viewer's layout as the root of its window.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static View inflate(Activity activity, int layoutId) {
        return activity.getLayoutInflater().inflate(layoutId, null);
    }
}
