package com.tf.write.filter.drawing;

/** A shape of a Word 97 document's drawing as a run holds it, named by its VML id. */
public interface VmlDrawingShape {
	String getId();
}
