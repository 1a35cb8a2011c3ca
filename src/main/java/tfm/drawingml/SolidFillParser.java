package tfm.drawingml;

import drawing.xml.context.SolidFillContext;
import xml.core.ParseContext;

/** The frame of a solidFill element (see SolidFillContext). */
public class SolidFillParser extends SolidFillContext {

	public SolidFillParser(ParseContext context) {
		super(context);
	}
}
