package com.tf.write.constant;

/** The marks of structure in a story's text. */
public final class TextMarks {
    public static final String PARAGRAPH_END = TextConstants.PARAGRAPH_MARK;

    private TextMarks() {
    }
}
