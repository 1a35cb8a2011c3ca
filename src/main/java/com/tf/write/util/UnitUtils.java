package com.tf.write.util;

/** Unit conversions of the view. */
public final class UnitUtils {
    private UnitUtils() {
    }

    /** Twips to pixels at the screen's density. */
    public static float toPixels(float twips) {
        return UnitConverter.toPixels(twips);
    }
}
