package com.tf.cvcalc.doc;

import com.tf.drawing.Shape;
import com.tf.spreadsheet.doc.Sheet;

/**
 * Keeps the comments (notes) of a sheet and the shapes that show them.
 */
public interface CommentHost extends PageLayoutView {

	/** A new hidden shape of the sheet for a comment's box. */
	Shape createHiddenShape(Sheet sheet);

	/** Sets the note of a comment's cell; editing marks a note the user is typing. */
	void setNote(Comment note, boolean editing);
}
