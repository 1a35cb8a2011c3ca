package com.tf.spreadsheet.doc;

/**
 * The defined names of a book.
 */
public class DefinedNameList extends DefinedNameTable {
}
