/*
 * Gathers pictures into one ordered list and drops nulls; adding another context appends all of
 * its pictures after those already held.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures read from a graphic frame's data.
 */
public class GraphicFormatContext {

	private final List<PictureFormatContext> pictures = new ArrayList<PictureFormatContext>();

	public void add(PictureFormatContext picture) {
		if (picture != null) {
			pictures.add(picture);
		}
	}

	public void add(GraphicFormatContext graphic) {
		if (graphic != null) {
			// The picture objects themselves are shared, not copied.
			pictures.addAll(graphic.pictures);
		}
	}
}
