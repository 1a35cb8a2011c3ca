package tfm.chartxml;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.RangeRefParser;

import org.xml.sax.Attributes;

import app.model.ShortTriple;

/**
 * Element handler for comment element
 */
class CommentHandler extends ElementHandler {
	final CommentsParser owner;

	CommentHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void startElement(String tagName, Attributes attribs) {
		// start prepping data			
		owner.currentComment = new CommentData();
		
		// One buffer is reused across comments and cleared at each start.
		if(owner.textBuffer == null) {
			owner.textBuffer = new StringBuilder();
		} else {
			owner.textBuffer.delete(0, owner.textBuffer.length()); // clear buffer
		}
		
		// Starts with 100 slots; RunHandler grows it and endElement trims it to the run count.
		owner.runs = new ShortTriple[100]; // initial run buffer
		owner.column = 0; // reset the run count
		
		// get initial comment location
		String cellLocation = attribs.getValue("ref");
		// row/col
		if(cellLocation != null) {
			CVRange range = new CVRange();
			// Only the first cell of the ref range is kept.
			RangeRefParser.parse(owner.sheet, range, 0, 0, cellLocation, false);
			owner.currentComment.setRow(range.getFirstRow());
			owner.currentComment.setColumn(range.getFirstColumn());
		}
	}
	
	/**
	 * comments must already exist from a commentList start. runs is cleared afterwards, so runs
	 * outside a comment are not grown.
	 */
	public void endElement(String tagName) {
		// row/col already set on start
		// shrink run array (too big)
		owner.truncateRuns(owner.column);
				
		// set text
		owner.currentComment.setText(owner.textBuffer.toString());
		
		// set runs data
		owner.currentComment.setRuns(owner.runs);
		
		// add to list
		owner.comments.add(owner.currentComment);
					
		// clean up
		owner.currentComment = null;
		owner.runs = null;
		
	}
}
