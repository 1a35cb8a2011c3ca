/*
 * Sets the color of the current run's font from the color element's attributes, resolved against
 * the workbook of the sheet that holds the comments.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for color element.
 */
class CommentColorHandler extends ElementHandler {
	final CommentsParser owner;

	CommentColorHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void startElement(String tagName, Attributes attribs) {
		// This needs currentFont from an enclosing run start, because currentFont is null before
		// the first run and after each run ends.
		owner.currentFont.setColor(CellStyleConverter.resolveColorAttributes(attribs, owner.sheet.getWorkbook()));
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
