package com.tf.write.filter.xmlmodel.wordml;

/** The list numbering a paragraph's properties refer to, as the writer model holds it. */
public class NumberingInfo {
}
