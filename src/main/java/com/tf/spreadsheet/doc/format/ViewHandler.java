package com.tf.spreadsheet.doc.format;

/**
 * The separators that formula text uses: between function arguments and between the columns of
 * an array constant.
 */
public class ViewHandler {
    public char getArgSeparator() {
        return ',';
    }

    public char getArrayColSeparator() {
        return ',';
    }

    public char getArrayRowSeparator() {
        return ';';
    }
}
