/*
 * Keeps CellNote objects in insertion order and tells the listener, when one is set, before
 * storing each.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

public class NoteList {
	private List items = new ArrayList();
	private CommentListener listener;
	
	public NoteList() {}
	
	public void add(CellNote note) {
		if (listener != null) {
			listener.commentAdded(note);
		}
		items.add(note);
	}

}
