package com.tf.spreadsheet.doc.format;

/**
 * The number format table of a book.
 */
public class FormatList extends FormatManager {
    public FormatList() {
    }

    /** The number of format ids (built-in and custom) that the table holds. */
    public short getCount() {
        return (short) size();
    }

    public void set(int id, NumFormat format) {
        putFormat(id, format);
    }

    /** The text with every occurrence of target replaced (no pattern). */
    public static String replaceAll(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
