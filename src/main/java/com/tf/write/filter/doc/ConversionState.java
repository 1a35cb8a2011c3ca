package com.tf.write.filter.doc;

/** The field state of the paragraphs of a table's cells. */
public class ConversionState extends FieldState {
}
