/*
 * Copies the lock and print flags from a client data element's attributes onto the shape being
 * built in the spreadsheet drawing context.
 */
package tfm.chartxml;

import com.tf.drawing.Shape;

import org.xml.sax.Attributes;

/**
 * handler for parsing the sheet flags of a shape</br>
 */
class ClientDataFlagsHandler extends ElementHandler{
	private final SpreadsheetDrawingContext context;

	ClientDataFlagsHandler(SpreadsheetDrawingContext ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){

		// Each flag is set only when its attribute is present, so an absent attribute leaves that
		// shape property untouched. The attribute text is interpreted by the context's isTrue.
		if(atts.getValue("fLocksWithSheet") != null){
			boolean flag = context.isTrue(atts.getValue("fLocksWithSheet"));
			context.shape.setBooleanProperty(Shape.LOCKS_WITH_SHEET, flag);
		}

		if(atts.getValue("fPrintsWithSheet") != null){
			boolean flag = context.isTrue(atts.getValue("fPrintsWithSheet"));
			context.shape.setBooleanProperty(Shape.PRINTS_WITH_SHEET, flag);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
	}
}
