package com.tf.spreadsheet.doc;

/**
 * Something of a book that stands for cells by name, such as the defined name of a sheet's print
 * titles.
 */
public interface DocReference {

	String getName();
}
