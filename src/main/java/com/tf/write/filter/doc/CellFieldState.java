package com.tf.write.filter.doc;

/** The field state of the paragraphs of a table's cells. */
public class CellFieldState extends FieldState {
}
