package com.tf.spreadsheet.doc.format;

/**
 * A reader of a book's part that fills the book's formats (styles) or formatted strings.
 */
public interface FormatAware {
}
