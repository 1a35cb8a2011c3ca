package com.tf.thinkdroid.common.text;

import android.graphics.Typeface;

import com.tf.thinkdroid.common.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The typefaces that document font names stand for: one registered for the name, else the font that the
 * viewer installed under that name, else the platform's family of that name (or its default).
 */
public final class TypefaceRegistry {

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private TypefaceRegistry() {
    }

    private static String key(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }

    public static void register(String name, Typeface typeface) {
        synchronized (typefaces) {
            typefaces.put(key(name), typeface);
        }
    }

    public static Typeface getTypeface(String name) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(key(name));
            if (typeface == null) {
                typeface = load(name);
                typefaces.put(key(name), typeface);
            }
            return typeface;
        }
    }

    private static Typeface load(String name) {
        if (name != null) {
            File installed = new File(StorageUtils.getFontDirectory() + name + File.separator + name);
            if (installed.isFile()) {
                try {
                    return Typeface.createFromFile(installed);
                } catch (RuntimeException e) {
                    // not a font the platform reads: the family of that name stands for it
                }
            }
        }
        return Typeface.create(name, Typeface.NORMAL);
    }
}
