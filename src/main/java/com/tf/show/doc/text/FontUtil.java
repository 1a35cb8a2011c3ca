package com.tf.show.doc.text;

import android.graphics.Typeface;

/**
 * Font checks for text read from documents.
 */
public final class FontUtil {

    private FontUtil() {
    }

    /** Whether a typeface of that name can be made (other than the default one). */
    public static boolean isAvailable(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        Typeface typeface = Typeface.create(name, Typeface.NORMAL);
        return typeface != null && !typeface.equals(Typeface.DEFAULT);
    }
}
