package tfm.chartxml;

import com.tf.drawing.ConnectorRule;

import org.xml.sax.Attributes;

/**
 * handler for parsing pictures
 */
class UserShapePictureHandler extends ElementHandler{
	private final ChartDrawingPart context;

	UserShapePictureHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		// Starts a shape with type 75; endElement reads it back from context.shape.
		context.addShape(75);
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
			ConnectorRule anchor = (ConnectorRule)context.shapeIndex.get(new Integer(context.anchor.xmlShapeId));
			// Start is checked before end; an id matching neither leaves the connector unchanged.
			if(anchor.getStartId() == context.anchor.xmlShapeId){
				anchor.setStartShapeId(context.shape.getShapeID());
			}else if(anchor.getEndId() == context.anchor.xmlShapeId){
				anchor.setEndShapeId(context.shape.getShapeID());
			}
		}
		// apply the shape style
		context.applyShapeStyles();

		// Cleared after styling so later elements do not act on this picture.
		context.shape = null;
	}
}
