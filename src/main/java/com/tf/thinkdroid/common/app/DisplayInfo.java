package com.tf.thinkdroid.common.app;

/**
 * The screen density for text layout; see {@link DisplaySettings}.
 */
public final class DisplayInfo {

    public static final float dpi = DisplaySettings.dpi;

    private DisplayInfo() {
    }
}
