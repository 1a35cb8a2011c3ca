package com.tf.spreadsheet.doc;

/**
 * A part of a book's model that hears how the loading goes.
 */
public interface IDocBase extends LoadObserver {
}
