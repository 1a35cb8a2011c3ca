/*
 * Parses the text of a y coordinate element as a double. It stores the result as the from or to y
 * of the chart drawing part's anchor, chosen by the parent element's name.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/**
 * handler for parsing the anchor y co-ordinate</br>
 */
class AnchorYHandler extends TextContentHandler{
	private final ChartDrawingPart context;

	AnchorYHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.TextContentHandler#handleText(java.lang.String)
	 */
	@Override
	protected void handleText(String txt){
		// Unparsable text is logged and the anchor keeps its previous y. Text under any other
		// parent is ignored.
		try{
			if(context.getParentName().equals("from")){
				double fValue = Double.parseDouble(txt);
				context.anchor.fromY = fValue;
			}else if(context.getParentName().equals("to")){
				double fValue = Double.parseDouble(txt);
				context.anchor.toY = fValue;
			}
		}catch(NumberFormatException ne){
			CategoryLog.log(LogCategory.CALC, ne.getMessage(), ne);
		}
	}
}
