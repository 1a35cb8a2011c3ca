package com.tf.spreadsheet.doc;

/**
 * Hears which XTI entries (and 3D ranges) a formula uses.
 */
public interface ExternSheetContext {
    void externSheetUsed(int xtiIndex, CVRange3D range);
}
