package com.tf.write.filter.xmlmodel.wordml;

/** Where the note reader would write the notes' WordML; the reader fills the model directly. */
public class ExtendedQ {
}
