package com.tf.spreadsheet.doc;

/**
 * The kinds of cells a FormulaCellSelector visits, as bits of its pattern.
 */
public interface ICellSelectionType {
    int SELECT_BLANK = 1;
    int SELECT_UNDEFINED = 2;
    int SELECT_NUMBER = 4;
    int SELECT_STRING = 8;
    int SELECT_BOOLEAN = 0x10;
    int SELECT_ERROR = 0x20;
}
