package com.tf.thinkdroid.common.text;

import android.graphics.Typeface;

/**
 * The typefaces of the word processor's text styles; see {@link TypefaceRegistry}.
 */
public final class TypefaceManager {

    private TypefaceManager() {
    }

    public static Typeface getTypeface(String typefaceName) {
        return TypefaceRegistry.getTypeface(typefaceName);
    }
}
