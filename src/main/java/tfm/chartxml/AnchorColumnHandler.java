/*
 * Reads the text of a column index element and stores it as the from or to column of the current
 * spreadsheet anchor. The name of the enclosing element chooses which one.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/**
 * handler for parsing from/to row and column index</br>
 */
class AnchorColumnHandler extends TextContentHandler{
	private final SpreadsheetDrawingContext context;

	AnchorColumnHandler(SpreadsheetDrawingContext ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.TextContentHandler#handleText(java.lang.String)
	 */
	@Override
	protected void handleText(String txt){
		// Text that is not a whole number is logged and leaves the anchor column unchanged. Text
		// under a parent other than from or to is ignored.
		try{
			if(context.getParentName().equals("from")){
				context.anchor.fromCol = Integer.parseInt(txt);
			}else if(context.getParentName().equals("to")){
				context.anchor.toCol = Integer.parseInt(txt);
			}
		}catch(NumberFormatException ne){
			CategoryLog.log(LogCategory.CALC, ne.getMessage(), ne);
		}
	}
}
