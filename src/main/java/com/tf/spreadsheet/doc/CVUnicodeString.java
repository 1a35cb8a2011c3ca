package com.tf.spreadsheet.doc;

import app.model.ShortTriple;

/**
 * A string of the shared string table, with its rich text runs. Each run gives the character
 * index where it starts (code) and the font index used from there (flags).
 */
public class CVUnicodeString {
    private String string;
    private ShortTriple[] runs;

    public CVUnicodeString(String string) {
        this(string, null);
    }

    public CVUnicodeString(String string, ShortTriple[] runs) {
        this.string = string == null ? "" : string;
        this.runs = (runs == null || runs.length == 0) ? null : runs;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    /** The rich text runs, or null for plain text. */
    public ShortTriple[] getFormatRuns() {
        return runs;
    }

    public void setFormatRuns(ShortTriple[] runs) {
        this.runs = runs;
    }

    public int length() {
        return string.length();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CVUnicodeString && ((CVUnicodeString) o).string.equals(string);
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @Override
    public String toString() {
        return string;
    }
}
