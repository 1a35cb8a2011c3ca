package com.tf.drawing;

/**
 * A document that holds drawings: its pictures and the numbering of its shapes.
 */
public interface DrawingDocument extends IDrawingGroup {

	ImageStore getImageStore();

}
