package com.tf.write.filter;

/** The plain text reader as a direct importer. */
public interface Document2 extends DirectImporter {
}
