package com.tf.drawing;

/**
 * A drawing document that also keeps the properties that new shapes start from (a workbook).
 */
public interface DocumentHolder extends DrawingDocument {

	/** The properties a new shape gets when the container applies its defaults. */
	ShapeProperties getDefaultShapeProperties();
}
