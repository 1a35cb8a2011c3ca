package com.tf.write.util;

import java.util.Locale;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.FontDescriptor;

/** Picks the font of a run for the characters it shows. */
public final class FontUtil {
    private FontUtil() {
    }

    /**
     * The font the descriptor names for a class of characters (0 Latin, 1 East Asian, 2 complex
     * script); null when it names none for that class.
     */
    public static String getFontName(PropertiesPool pool, FontDescriptor fd, byte charClass) {
        if (fd == null) {
            return null;
        }
        String name;
        switch (charClass) {
            case 1:
                name = fd.getEastAsianFont();
                break;
            case 2:
                name = fd.getComplexScriptFont();
                break;
            default:
                name = fd.getAsciiFont() != null ? fd.getAsciiFont() : fd.getHighAnsiFont();
                break;
        }
        return name == null || name.length() == 0 ? null : name;
    }

    /** The character set of the font named for the class of characters, else the one given. */
    public static int getCharset(PropertiesPool pool, FontDescriptor fd, int charset) {
        String name = getFontName(pool, fd, (byte) 0);
        Font font = name != null && pool.getFontTable() != null ? pool.getFontTable().getFont(name) : null;
        return font != null ? font.getCharset() : charset;
    }

    /**
     * The locales of the run's languages (a tag such as "en-US"), for date and number formats; the
     * default locale when the run names none.
     */
    public static Locale[] getLocales(RunProperties props) {
        Object lang = props != null ? props.getLanguage() : null;
        if (lang instanceof String && ((String) lang).length() > 0) {
            return new Locale[] {Locale.forLanguageTag((String) lang), Locale.getDefault()};
        }
        return new Locale[] {Locale.getDefault()};
    }

    /**
     * The font for ruby text: an East Asian hint takes a wide font, else a proportional one;
     * widths under 100 percent take the narrow face.
     */
    public static String resolveFontName(String hint, int characterWidth) {
        boolean eastAsian = hint != null && hint.toLowerCase(Locale.ROOT).startsWith("eastasia");
        if (eastAsian) {
            return characterWidth > 0 && characterWidth < 100 ? "MS PGothic" : "MS Mincho";
        }
        return "Times New Roman";
    }
}
