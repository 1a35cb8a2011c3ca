package com.tf.write.filter.docx.handlers;

import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * The frame of a scheme colour that the picture handler meets where no shape's frame is open: it
 * is read for nothing, and stands on the handler's stack until the colour's end pops it.
 */
class IgnoredColorFrame extends ElementFrame {

	IgnoredColorFrame(PictureHandler handler, ParseContext context) {
		super(context);
	}
}
