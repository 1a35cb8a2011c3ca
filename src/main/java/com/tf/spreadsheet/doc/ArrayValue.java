package com.tf.spreadsheet.doc;

/**
 * An array result that keeps the reference it was read from.
 */
public class ArrayValue {
    private final Object[][] values;
    private final Object reference;

    public ArrayValue(Object[][] values, Object reference) {
        this.values = values;
        this.reference = reference;
    }

    public Object[][] getValues() {
        return values;
    }

    public Object getReference() {
        return reference;
    }
}
