package tfm.drawingml;

import xml.core.ParseContext;

/** The frame of an sp3d element (see drawing.xml.context.Shape3DContext). */
public class Shape3DContext extends drawing.xml.context.Shape3DContext {

	public Shape3DContext(ParseContext context) {
		super(context);
	}
}
