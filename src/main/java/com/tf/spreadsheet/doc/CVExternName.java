package com.tf.spreadsheet.doc;

/**
 * A name of another book or of an add-in, such as an add-in function.
 */
public class CVExternName {
    private final String name;

    public CVExternName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
