package com.tf.write.filter;

/** Converts the metafile pictures of a document for display; the XML reader uses none. */
public interface UCSConverter {
}
