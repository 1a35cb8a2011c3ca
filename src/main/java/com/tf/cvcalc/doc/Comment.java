package com.tf.cvcalc.doc;

import com.tf.drawing.Shape;

/**
 * A comment (note) of a cell: its cell, author, text and the shape of its box.
 */
public class Comment {

	/** The column of the cell. */
	public int col;
	protected int row;
	protected String author;
	protected String text;
	protected Shape shape;
	/** Whether the box shows all the time (not only on hover). */
	public boolean shown;

	public Comment(int row, int col) {
		this.row = row;
		this.col = col;
	}

	/** The row of the cell. */
	public int row() {
		return row;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}
}
