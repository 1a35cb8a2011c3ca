package com.tf.thinkdroid.common.text;

import android.graphics.Typeface;

/**
 * The typefaces of the spreadsheet's cell fonts; see {@link TypefaceRegistry}.
 */
public final class TypefaceCache {

    private TypefaceCache() {
    }

    public static Typeface getTypeface(String fontName) {
        return TypefaceRegistry.getTypeface(fontName);
    }
}
