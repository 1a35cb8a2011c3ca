package tfm.chartxml;

import com.tf.drawing.ConnectorRule;

import org.xml.sax.Attributes;

/**
 * handler for parsing shape connectors
 */
class UserShapeSpHandler extends ElementHandler{
	private final ChartDrawingPart context;

	UserShapeSpHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		// skipFill is reset so a value left by an earlier shape does not carry over to this
		// connector.
		context.addShape(0);
		context.skipFill = false;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
		// apply shape id to the anchor
		context.pendingShapes.put(new Integer(context.anchor.xmlShapeId), context.shape.getShapeID());

		// apply linked shape id to the connection object
		if(context.shapeIndex.containsKey(new Integer(context.anchor.xmlShapeId))){
			ConnectorRule sc = (ConnectorRule)context.shapeIndex.get(new Integer(context.anchor.xmlShapeId));
			// Start is checked before end, so if both ends name this XML id only the start is
			// linked.
			if(sc.getStartId() == context.anchor.xmlShapeId){
				sc.setStartShapeId(context.shape.getShapeID());
			}else if(sc.getEndId() == context.anchor.xmlShapeId){
				sc.setEndShapeId(context.shape.getShapeID());
			}
		}

		// apply the shape style
		context.applyShapeStyles();

		context.shape = null;
	}
}
