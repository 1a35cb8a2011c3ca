package com.tf.write.filter.xmlmodel.wordml;

/** One side of a group of paragraph borders (wx:borders). */
public class BorderGrpSide extends BorderSide {
    public BorderGrpSide(String name) {
        super(name);
    }
}
