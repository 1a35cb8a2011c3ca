/*
 * Re-exports three SectionValues arrays under other names; each field refers to the same array
 * object, not a copy.
 */
package com.tf.write.constant;

/** Value names of section settings. */
public final class SectionConstants {

    public static final String[] FORMATS_E = SectionValues.SECTION_TYPES;
    public static final String[] FORMATS_F = SectionValues.DOC_GRID_TYPES;
    public static final String[] FORMATS_G = SectionValues.CHAPTER_SEPARATORS;

    private SectionConstants() {
    }
}
