package com.tf.write.filter;

/** What the program hands an importer along with the document: how to ask for a password. */
public interface ImportProperties {
}
