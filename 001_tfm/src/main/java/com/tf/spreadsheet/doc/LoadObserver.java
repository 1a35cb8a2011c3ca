package com.tf.spreadsheet.doc;

/**
 * Hears how far the loading of a book has come.
 */
public interface LoadObserver {
    void rowBlockLoaded(int sheetIndex, int rowBlock);

    void aSheetLoaded(int sheetIndex);

    void bookLoaded();
}
