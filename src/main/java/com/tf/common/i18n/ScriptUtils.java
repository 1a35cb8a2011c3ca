package com.tf.common.i18n;

/**
 * The writing system of a character, as line layout tells runs apart: 0 Latin and other alphabets,
 * 1 Chinese and Japanese (ideographs, kana, full-width forms and CJK punctuation), 2 Hangul, 3 complex
 * scripts (right-to-left, Thai, Indic).
 */
public final class ScriptUtils {

    private ScriptUtils() {
    }

    public static int getScript(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        if (script == Character.UnicodeScript.HANGUL) {
            return 2;
        }
        if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.BOPOMOFO
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY) {
            return 1;
        }
        switch (script) {
            case ARABIC: case HEBREW: case SYRIAC: case THAANA: case THAI: case LAO: case DEVANAGARI:
            case BENGALI: case TAMIL: case TELUGU: case KANNADA: case MALAYALAM: case GUJARATI:
            case GURMUKHI: case ORIYA: case SINHALA: case KHMER: case TIBETAN:
                return 3;
            default:
                return 0;
        }
    }
}
