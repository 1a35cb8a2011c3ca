package com.tf.thinkdroid.common.text;

import android.content.Context;

import com.tf.thinkdroid.common.util.StorageUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The names of the fonts that the viewers can draw with: the platform's font files and the fonts that the
 * viewer installed (one folder per font, see {@link StorageUtils#getFontDirectory()}).
 */
public final class FontUtil {

    private static final File SYSTEM_FONTS = new File("/system/fonts");

    private FontUtil() {
    }

    private static String[] names(File dir, boolean folders) {
        Set<String> names = new TreeSet<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (folders ? file.isDirectory() : file.isFile() && name.indexOf('.') > 0) {
                    names.add(folders ? name : name.substring(0, name.lastIndexOf('.')));
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * @return the names of the platform's font files
     */
    public static String[] getSystemFontNames() {
        return names(SYSTEM_FONTS, false);
    }

    public static Set<String> getSystemFonts(Context context) {
        Set<String> set = new LinkedHashSet<String>();
        for (String name : getSystemFontNames()) {
            set.add(name);
        }
        return set;
    }

    /**
     * @return the names of the fonts that the viewer installed
     */
    public static String[] getAvailableFontNames() {
        return names(new File(StorageUtils.getFontDirectory()), true);
    }

    public static Set<String> getAvailableFontNames(Context context) {
        Set<String> set = new LinkedHashSet<String>();
        for (String name : getAvailableFontNames()) {
            set.add(name);
        }
        return set;
    }

    /**
     * @return the names of the platform's fonts
     */
    public static Set<String> getFontNames(Context context) {
        return getSystemFonts(context);
    }
}
