/*
 * Parses the text of an x coordinate element as a double. It stores the result as the from or to x
 * of the chart drawing part's anchor, chosen by the parent element's name.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/**
 * handler for parsing the anchor x co-ordinate</br>
 */
class AnchorXHandler extends TextContentHandler{
	private final ChartDrawingPart context;

	AnchorXHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.TextContentHandler#handleText(java.lang.String)
	 */
	@Override
	protected void handleText(String txt){
		// Unparsable text is logged and the anchor keeps its previous x. Text under any other
		// parent is ignored.
		try{
			if(context.getParentName().equals("from")){
				double fValue = Double.parseDouble(txt);
				context.anchor.fromX = fValue;
			}else if(context.getParentName().equals("to")){
				double fValue = Double.parseDouble(txt);
				context.anchor.toX = fValue;
			}
		}catch(NumberFormatException ne){
			CategoryLog.log(LogCategory.CALC, ne.getMessage(), ne);
		}
	}
}
