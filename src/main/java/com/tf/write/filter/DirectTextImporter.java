package com.tf.write.filter;

/** The plain text reader as a direct importer. */
public interface DirectTextImporter extends DirectImporter {
}
