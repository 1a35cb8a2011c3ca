package com.tf.write.filter.xmlmodel.wordml;

/** The theme fonts that a run may name by index, as WordML writes them. */
public final class ThemeFonts {
    private static final String[] NAMES = {"majorEastAsia", "majorBidi", "majorAscii", "majorHAnsi",
            "minorEastAsia", "minorBidi", "minorAscii", "minorHAnsi"};

    private ThemeFonts() {
    }

    /** The theme font's name, or null for an index that names none. */
    public static String toName(Integer index) {
        return index != null && index >= 0 && index < NAMES.length ? NAMES[index] : null;
    }
}
