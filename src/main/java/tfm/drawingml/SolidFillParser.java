package tfm.drawingml;

import drawing.xml.context.ColorChoiceHolderParser;
import xml.core.ParseContext;

/** The frame of a solidFill element (see ColorChoiceHolderParser). */
public class SolidFillParser extends ColorChoiceHolderParser {

	public SolidFillParser(ParseContext context) {
		super(context);
	}
}
