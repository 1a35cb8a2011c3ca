package com.tf.drawing.filter;

import com.tf.drawing.DrawingContainer;

/**
 * The drawing converter of a document format that reads a drawing's shape tree itself: its groups
 * (and what they stand for) and its background shape; a drawing's loose shapes are read as usual.
 */
public abstract class ConverterBase extends DrawingConverter {

	public ConverterBase(OfficeArtConverter converter) {
		super(converter);
	}

	/** The drawing's shape tree is the format's own to read. */
	@Override
	protected void convertGroup(MContainer group, DrawingContainer target, boolean verticalText) {
		convertSpgrContainer(group, target, verticalText);
	}

	/** Adds the shapes of the group container (the drawing's tree or a group in it) to the container. */
	public abstract void convertSpgrContainer(MContainer groupContainer, DrawingContainer drawingContainer,
			boolean verticalText);

	/** The shape converter must be one that the format's groups and tables can use. */
	public abstract void setConverter(OfficeArtConverter converter);
}
