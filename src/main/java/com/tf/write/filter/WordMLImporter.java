package com.tf.write.filter;

import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

/** An importer that reads a document into the word processing XML object model. */
public interface WordMLImporter extends IWriteImporter {
    WordDocumentWriter getW_wordDocument();
}
