package com.tf.write.filter;

/** An importer of plain text, which needs the text's character encoding. */
public interface TextImporter extends IWriteImporter {
    void setTextEncoding(String encoding);
}
