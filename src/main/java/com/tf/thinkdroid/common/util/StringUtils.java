package com.tf.thinkdroid.common.util;

import java.util.Locale;

/**
 * Characters of document text as fonts need them: the Symbol font's codes as Unicode characters, the
 * private-use codes that documents store for symbol characters, and fonts of East Asian and complex scripts.
 */
public final class StringUtils {

    /** The Symbol font's codes 0x20 to 0x7e as Unicode characters. */
    private static final String SYMBOL_LOW =
        " !\u2200#\u2203%&\u220b()\u2217+,\u2212./0123456789:;<=>?"
        + "\u2245\u0391\u0392\u03a7\u0394\u0395\u03a6\u0393\u0397\u0399\u03d1\u039a\u039b\u039c\u039d\u039f"
        + "\u03a0\u0398\u03a1\u03a3\u03a4\u03a5\u03c2\u03a9\u039e\u03a8\u0396[\u2234]\u22a5_"
        + "\u203e\u03b1\u03b2\u03c7\u03b4\u03b5\u03c6\u03b3\u03b7\u03b9\u03d5\u03ba\u03bb\u03bc\u03bd\u03bf"
        + "\u03c0\u03b8\u03c1\u03c3\u03c4\u03c5\u03d6\u03c9\u03be\u03c8\u03b6{|}\u223c";

    /** Codes of the Symbol font above 0x7f, then their Unicode characters. */
    private static final String SYMBOL_HIGH_CODES =
        "\u00a2\u00a3\u00a5\u00a7\u00a8\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
        + "\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00c4\u00c5\u00c6\u00c7\u00c8\u00ce\u00cf\u00d0\u00d1\u00d5\u00d6"
        + "\u00e0\u00e5\u00f2";
    private static final String SYMBOL_HIGH_CHARS =
        "\u2032\u2264\u221e\u2663\u2666\u2665\u2660\u2194\u2190\u2191\u2192\u2193\u00b0\u00b1\u2033\u2265\u00d7\u221d"
        + "\u2202\u2022\u00f7\u2260\u2261\u2248\u2026\u2297\u2295\u2205\u2229\u222a\u2208\u2209\u2220\u2207\u220f\u221a"
        + "\u25ca\u2211\u222b";

    private static final String[] EAST_ASIAN_FONTS = { "mincho", "gothic", "meiryo", "batang", "gulim", "dotum",
        "gungsuh", "malgun", "simsun", "simhei", "mingliu", "yahei", "jhenghei", "kaiti", "fangsong", "ms song",
        "hei", "ming" };

    private static final String[] COMPLEX_SCRIPT_FONTS = { "arabic", "hebrew", "farsi", "urdu", "thai", "andalus",
        "david", "miriam", "narkisim", "aharoni", "levenim", "gisha", "tahoma" };

    private StringUtils() {
    }

    private static boolean isSymbolName(String fontName) {
        return fontName != null && fontName.trim().equalsIgnoreCase("Symbol");
    }

    public static boolean isSymbolFont(String fontName) {
        return isSymbolName(fontName);
    }

    public static boolean isSymbolFontName(String fontName) {
        return isSymbolName(fontName);
    }

    public static boolean isSymbol(String fontName) {
        return isSymbolName(fontName);
    }

    /**
     * @return the Unicode character that a code of the Symbol font draws
     */
    public static char mapSymbolChar(char c) {
        if (c >= 0xf020 && c <= 0xf0ff) {
            c -= 0xf000;
        }
        if (c >= 0x20 && c <= 0x7e) {
            return SYMBOL_LOW.charAt(c - 0x20);
        }
        int i = SYMBOL_HIGH_CODES.indexOf(c);
        return i < 0 ? c : SYMBOL_HIGH_CHARS.charAt(i);
    }

    public static char toSymbolChar(char c) {
        return mapSymbolChar(c);
    }

    /**
     * @return a copy of the characters with those from start on (length of them) as the Symbol font draws them
     */
    public static char[] mapSymbolChars(char[] chars, int start, int length) {
        char[] mapped = chars.clone();
        for (int i = start; i < start + length; i++) {
            mapped[i] = mapSymbolChar(chars[i]);
        }
        return mapped;
    }

    /**
     * A private-use code (0xf020 to 0xf0ff) that documents store for a symbol character stands for the
     * character of the low byte.
     */
    public static char convertChar(char c) {
        return c >= 0xf020 && c <= 0xf0ff ? (char) (c - 0xf000) : c;
    }

    /**
     * As {@link #convertChar(char)}; with the symbol charset (2) as the Symbol font draws it.
     */
    public static char convertChar(int charset, char c) {
        return charset == 2 ? mapSymbolChar(c) : convertChar(c);
    }

    /**
     * @return the text of a text key, or its key character when it has no text
     */
    public static String formatKey(String text, char key) {
        return text != null && text.length() > 0 ? text : String.valueOf(key);
    }

    private static boolean nameHas(String fontName, String[] parts) {
        if (fontName == null) {
            return false;
        }
        String name = fontName.toLowerCase(Locale.ROOT);
        for (String part : parts) {
            if (name.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the font is made for Chinese, Japanese or Korean text
     */
    public static boolean isEastAsianFont(String fontName) {
        if (fontName == null) {
            return false;
        }
        for (int i = 0; i < fontName.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(fontName.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                    || block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA) {
                return true;
            }
        }
        return nameHas(fontName, EAST_ASIAN_FONTS);
    }

    /**
     * @return whether the font is made for a script whose characters join or reorder (Arabic, Hebrew, Thai)
     */
    public static boolean needsShaping(String fontName) {
        return nameHas(fontName, COMPLEX_SCRIPT_FONTS);
    }

    /**
     * The platform shapes text as it draws it, so the characters are handed on as they are.
     *
     * @return a copy of the characters, from start on (length of them) ready to draw
     */
    public static char[] shape(char[] chars, int start, int length) {
        return chars.clone();
    }
}
