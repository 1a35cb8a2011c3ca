package com.tf.write.constant;

/**
 * The characters that stand for structure in a story's text: '\n' ends a paragraph, '\u000b'
 * breaks a line, '\t' is a tab and '\u0001' stands in for an object, a field mark or a note
 * reference.
 */
public final class TextConstants {
    public static final String PARAGRAPH_MARK = "\n";
    public static final String PARAGRAPH_END = PARAGRAPH_MARK;
    public static final String ROW_END = PARAGRAPH_MARK;
    public static final String ROW_MARK = PARAGRAPH_MARK;
    public static final String BREAK_TEXT = "\u000b";
    public static final String TAB_TEXT = "\t";
    public static final char TAB = '\t';
    public static final String PLACEHOLDER_TEXT = "\u0001";
    public static final String SPECIAL_CHARACTER = PLACEHOLDER_TEXT;
    public static final String TEXTMARK = PLACEHOLDER_TEXT;
    public static final String REFERENCE_MARK = PLACEHOLDER_TEXT;
    public static final String SEPARATE_MARK = PLACEHOLDER_TEXT;
    public static final String MARKER = PLACEHOLDER_TEXT;
    /** The mark of a field's start, end and separator. */
    public static final String d = PLACEHOLDER_TEXT;
    public static final String ZERO_WIDTH_SPACE = "\u200b";

    private TextConstants() {
    }
}
