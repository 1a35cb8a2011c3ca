package com.tf.cvcalc.doc;

/**
 * A comment read from a binary sheet's NOTE record: cell, author and the index of the drawing
 * object that holds its text.
 */
public class NoteRecord extends CellComment {

	/** The id of the drawing object (text box) of the note. */
	public long objectId;

	public NoteRecord(long objectId, int row, int col, String author) {
		super(row, col);
		this.objectId = objectId;
		this.author = author;
	}
}
