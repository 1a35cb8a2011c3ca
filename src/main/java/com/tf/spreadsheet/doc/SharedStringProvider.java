package com.tf.spreadsheet.doc;

/**
 * Reads the entries of a shared string table on demand: selectEntry(i) parses entry i and sets it
 * into the table (CVSharedStringTable.setString).
 */
public interface SharedStringProvider {
    void selectEntry(int index);

    boolean isLoaded();
}
