package com.tf.drawing;

/**
 * What the drawings of a document share: the numbering of their shapes.
 */
public interface IDrawingGroup {
	ViewHandler getViewHandler();
}
