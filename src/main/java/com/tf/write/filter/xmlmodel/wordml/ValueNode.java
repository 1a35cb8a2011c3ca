package com.tf.write.filter.xmlmodel.wordml;

/** A value as it is written in WordML, such as a revision's date. */
public class ValueNode {
    private final String value;

    public ValueNode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
