package com.tf.spreadsheet.doc.formula;

/**
 * A token that names sheets through the XTI table.
 */
public interface Reference3D {
    int getXti();
}
