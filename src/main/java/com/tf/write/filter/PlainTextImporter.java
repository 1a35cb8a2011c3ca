package com.tf.write.filter;

/** The plain text reader as a text importer. */
public interface PlainTextImporter extends TextImporter {
}
