package com.tf.cvcalc.doc;

/**
 * Hears comments added to or removed from a sheet.
 */
public interface CommentListener {

	void commentAdded(Object comment);

	void commentRemoved(Object comment);
}
