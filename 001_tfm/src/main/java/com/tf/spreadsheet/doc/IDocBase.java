package com.tf.spreadsheet.doc;

/**
 * A part of a book's model.
 */
public interface IDocBase {
}
