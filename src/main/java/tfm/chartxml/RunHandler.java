package tfm.chartxml;

import com.tf.spreadsheet.doc.format.CellFont;

import org.xml.sax.Attributes;

import app.model.ShortTriple;

/**
 * Element handler for text run element. Bumps up the run column
 */
class RunHandler extends ElementHandler {
	final CommentsParser owner;

	RunHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void startElement(String tagName, Attributes attribs) {
		// make room for this run in the run buffer
		if (owner.runs != null && owner.column >= owner.runs.length) {
			ShortTriple[] grown = new ShortTriple[Math.max(owner.runs.length * 2, owner.column + 1)];
			System.arraycopy(owner.runs, 0, grown, 0, owner.runs.length);
			owner.runs = grown;
		}

		// change font to default
		owner.currentFont = (CellFont)owner.sheet.getWorkbook().getFontMgr().getFont(0).clone();
	}
	
	/**
	 * Counting at the end makes column the number of finished runs.
	 */
	public void endElement(String tagName) {
		// bump up column upon completion
		++owner.column;
		
		// kill current font
		owner.currentFont = null;
	}
}
