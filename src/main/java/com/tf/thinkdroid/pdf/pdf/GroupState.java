package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

import app.pdf.draw.GroupItem;

/** A transparency group being drawn: its objects, the list it interrupts and its item. */
class GroupState {
	Vector contents;
	Vector savedList;
	GroupItem group;
	boolean active;
	GroupState parent;
}
