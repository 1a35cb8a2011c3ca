package com.tf.spreadsheet.doc;

/**
 * Hears how far the loading of a book has come.
 */
public interface LoadObserver {
    default void rowBlockLoaded(int sheetIndex, int rowBlock) {
    }

    default void aSheetLoaded(int sheetIndex) {
    }

    default void bookLoaded() {
    }
}
