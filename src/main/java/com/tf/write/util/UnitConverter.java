package com.tf.write.util;

/**
 * Converts the model's units, twips (1/1440 inch), to screen pixels and back, at the dots per
 * inch the view sets, and converts between the length units of the file formats.
 */
public final class UnitConverter {
    public static final int DEFAULT_DPI = 96;

    /** Unit codes of {@link #convert(int, float, int)}. */
    public static final int TWIP = 0;
    public static final int POINT = 1;
    public static final int INCH = 2;
    public static final int EMU = 9;
    public static final int MILLIMETER = 4;
    public static final int CENTIMETER = 5;
    public static final int PICA = 6;
    public static final int HALF_POINT = 7;
    public static final int EIGHTH_POINT = 8;
    public static final int PIXEL = 3;

    private static float dpi = DEFAULT_DPI;

    private UnitConverter() {
    }

    public static void setDpi(float dotsPerInch) {
        dpi = dotsPerInch;
    }

    public static float getDpi() {
        return dpi;
    }

    private static float perInch(int unit) {
        switch (unit) {
        case POINT:
            return 72f;
        case INCH:
            return 1f;
        case EMU:
            return 914400f;
        case MILLIMETER:
            return 25.4f;
        case CENTIMETER:
            return 2.54f;
        case PICA:
            return 6f;
        case HALF_POINT:
            return 144f;
        case EIGHTH_POINT:
            return 576f;
        case PIXEL:
            return dpi;
        default:
            return 1440f;
        }
    }

    /** A length in one unit as a length in another, rounded. */
    public static int convert(int fromUnit, float value, int toUnit) {
        return Math.round(value * perInch(toUnit) / perInch(fromUnit));
    }

    /** A screen length in pixels as twips. */
    public static float convert(float pixels) {
        return toModel(pixels);
    }

    /** Twips to pixels. */
    public static float toPixel(float twips) {
        return twips * dpi / 1440f;
    }

    public static float toPixels(float twips) {
        return toPixel(twips);
    }

    public static float modelToPixel(float twips) {
        return toPixel(twips);
    }

    public static float twipsToPixels(float twips) {
        return toPixel(twips);
    }

    public static float toScreen(float twips) {
        return toPixel(twips);
    }

    /** Pixels to twips. */
    public static float toModel(float pixels) {
        return pixels * 1440f / dpi;
    }

    public static float toModelUnits(float pixels) {
        return toModel(pixels);
    }

    public static float pixelToModel(float pixels) {
        return toModel(pixels);
    }

    public static float fromPixel(float pixels) {
        return toModel(pixels);
    }

    public static float fromPixels(float pixels) {
        return toModel(pixels);
    }

    /** Twips to points. */
    public static float toPoints(float twips) {
        return twips / 20f;
    }

    /** Screen pixels (a paint's widths and font metrics) to whole twips. */
    public static int toTwips(float pixels) {
        return Math.round(pixels * 1440f / dpi);
    }

    /** A font size in points as pixels. */
    public static float fontSizeToPixels(float points) {
        return points * dpi / 72f;
    }
}
