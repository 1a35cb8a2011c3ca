package com.tf.thinkdroid.show;

import com.tf.thinkdroid.common.app.DisplayInfo;

/**
 * Converts the units of presentations to pixels of the display. The scale is the display's
 * pixels per point. Integer lengths of paragraphs, insets and tab stops are twips, long lengths
 * of tables EMU, and points are the unit of shapes and slides; float lengths of the text layout
 * are pixels already.
 */
public final class DensityUtil {

    /** Pixels per point. */
    private static final float SCALE = DisplayInfo.dpi / 72f;

    private DensityUtil() {
    }

    /** Twips to pixels. */
    public static float toPixels(int twips) {
        return twips / 20f * SCALE;
    }

    public static float toPixel(int twips) {
        return toPixels(twips);
    }

    /** EMU to pixels. */
    public static float toPixels(long emu) {
        return emu / 12700f * SCALE;
    }

    /** Lengths of the text layout are pixels. */
    public static float toPixels(float pixels) {
        return pixels;
    }

    public static float toPixel(float pixels) {
        return pixels;
    }

    /** Pixels to twips. */
    public static float fromPixels(float pixels) {
        return pixels / SCALE * 20f;
    }

    /** Points to pixels. */
    public static float scale(float points) {
        return points * SCALE;
    }

    public static float scale(int points) {
        return points * SCALE;
    }

    /** Pixels to points. */
    public static float unscale(float pixels) {
        return pixels / SCALE;
    }

    /** Points of a shape to pixels of the text laid out in it (as a touch is hit-tested). */
    public static float convert(float points) {
        return points * SCALE;
    }

    /** Widths measured on the display are pixels already. */
    public static float dpToPx(float pixels) {
        return pixels;
    }

    public static float getScale() {
        return SCALE;
    }
}
