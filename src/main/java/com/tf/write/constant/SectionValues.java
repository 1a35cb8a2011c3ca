/*
 * Names section-level setting values as arrays indexed by their stored number.
 */
package com.tf.write.constant;

/** Value names of section settings. */
public final class SectionValues {

    public static final String[] CHAPTER_SEPARATORS = {"hyphen", "period", "colon", "em-dash", "en-dash"};
    public static final String[] DOC_GRID_TYPES = {"default", "lines", "lines-and-chars", "snap-to-chars"};
    public static final String[] LINE_NUMBER_RESTARTS = {"new-page", "new-section", "continuous"};
    /**
     * SectionConstants.FORMATS_E refers to this same array; index 2 is next-page.
     */
    public static final String[] SECTION_TYPES = {"continuous", "next-column", "next-page", "even-page", "odd-page"};

    private SectionValues() {
    }
}
