package com.tf.spreadsheet.doc;

import app.model.ShortTriple;

/**
 * A string as stored in an external reference (a file path or sheet name) with the kind of
 * encoding it was read with.
 */
public class CVEncodedUnicodeString extends CVUnicodeString {
    private final int offset;
    private final int encoding;

    public CVEncodedUnicodeString(String string, ShortTriple[] runs, int offset, int encoding) {
        super(string, runs);
        this.offset = offset;
        this.encoding = encoding;
    }

    public int getOffset() {
        return offset;
    }

    public int getEncoding() {
        return encoding;
    }
}
