package com.tf.write.constant;

/** The border line types of the binary format, by their brc type code, as WordML names them. */
public final class LineTypeTable {
    public static final String[] entries = {"none", "single", "thick", "double", "none", "hairline",
            "dotted", "dashed", "dot-dash", "dot-dot-dash", "triple", "thin-thick-small-gap",
            "thick-thin-small-gap", "thin-thick-thin-small-gap", "thin-thick-medium-gap",
            "thick-thin-medium-gap", "thin-thick-thin-medium-gap", "thin-thick-large-gap",
            "thick-thin-large-gap", "thin-thick-thin-large-gap", "wave", "double-wave",
            "dash-small-gap", "dash-dot-stroked", "three-d-emboss", "three-d-engrave", "outset", "inset"};

    private LineTypeTable() {
    }
}
