package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tf.thinkdroid.R;

/**
 * Gives a viewer activity the viewers' theme unless the manifest gives it its own.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static void applyTheme(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            if (info.theme != 0) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: the viewers' theme
        }
        activity.setTheme(R.style.TFDefaultTheme);
    }
}
