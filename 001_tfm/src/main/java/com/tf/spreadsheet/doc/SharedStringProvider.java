package com.tf.spreadsheet.doc;

/**
 * Gives the strings of the shared string table.
 */
public interface SharedStringProvider {
    String getSharedString(int index);
}
