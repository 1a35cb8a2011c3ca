package com.tf.spreadsheet.doc.formula;

/**
 * A token whose operand class (reference, value or array) can change.
 */
public interface Classifiable {
    void toReference();

    void toValue();

    void toArray();

    boolean isReference();

    boolean isValue();

    boolean isArray();
}
