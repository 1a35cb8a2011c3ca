package com.tf.write.filter.doc;

/** The field state of a section's main text, as the section converter starts it. */
public class SectionFieldState extends FieldState {
}
