package com.tf.show.doc.text;

/**
 * A story that text is appended to while a document is read.
 */
public interface TextDocument extends StyleSource {
}
