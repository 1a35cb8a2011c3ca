package com.tf.write.filter;

/** An importer that fills the model itself and reports its progress while it reads. */
public interface DirectImporter extends IWriteImporter, DocumentFilter {
}
