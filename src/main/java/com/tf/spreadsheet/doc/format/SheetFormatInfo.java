package com.tf.spreadsheet.doc.format;

/**
 * A sheet whose view settings the formats read.
 */
public interface SheetFormatInfo {
    boolean isShowGridlines();
}
