package com.tf.show.doc.table.type;

/**
 * How many lines a border line is made of.
 */
public enum STCompoundLine {
    SingleLine("sng"), DoubleLines("dbl"), ThickThinDoubleLines("thickThin"), ThinThickDoubleLines("thinThick"),
    ThinThickThinTripleLines("tri");

    private final String value;

    private STCompoundLine(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
