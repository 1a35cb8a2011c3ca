package com.tf.write.model.struct;

/** A text value with its parsed structure, such as the date of a revision. */
public class StructureInfo {
    private final String value;

    public StructureInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
