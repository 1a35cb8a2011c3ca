package com.tf.thinkdroid.common.app;

/**
 * The screen density for rendering; see {@link DisplaySettings}.
 */
public final class ScreenInfo {

    public static final float dpi = DisplaySettings.dpi;

    private ScreenInfo() {
    }
}
