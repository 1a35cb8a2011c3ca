package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen facts that decide how the viewers lay out their popups and controls: tablets (large screens)
 * get the popup UI and custom-styled popups, phones the compact one.
 */
public final class PopupUtils {

    private PopupUtils() {
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dipToPixels(Context context, float dip) {
        return dipToPixel(context, dip);
    }

    /**
     * @return the width and height of the screen in pixels
     */
    public static float[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new float[] { metrics.widthPixels, metrics.heightPixels };
    }

    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isTabletDevice(context);
    }

    public static boolean isSmallScreen(Context context) {
        return !isTabletDevice(context);
    }

    public static boolean isCompact(Context context) {
        return isSmallScreen(context);
    }

    public static boolean isCustomStyle(Context context) {
        return isTabletDevice(context);
    }

    public static boolean isPopupSupported(Context context) {
        return isTabletDevice(context);
    }

    public static boolean isPopupEnabled(Activity activity) {
        return isPopupSupported(activity);
    }

    /**
     * The title bar is hidden on phones, where the document needs the room.
     */
    public static boolean isTitleHidden(Activity activity) {
        return isSmallScreen(activity);
    }

    public static boolean useWriteBackground(Context context) {
        return isTabletDevice(context);
    }

    /**
     * @return whether the theme draws light text (on a dark background)
     */
    public static boolean isDarkTheme(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 128;
    }
}
