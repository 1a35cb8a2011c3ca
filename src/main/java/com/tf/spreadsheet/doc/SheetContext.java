package com.tf.spreadsheet.doc;

/**
 * A sheet as the functions that read sheet-relative references see it.
 */
public interface SheetContext extends SheetInfo, SheetBase {
    Workbook getBook();

    /** The index of this sheet in its book. */
    int getDefaultSheetIndex();

    NameTable getNameTable();

    int getSheetIndex(String name);

    short getMaxColumn();

    int getMaxRow();
}
