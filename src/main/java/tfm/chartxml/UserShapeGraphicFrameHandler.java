package tfm.chartxml;

import com.tf.cvcalc.doc.ChartShape;
import com.tf.drawing.ConnectorRule;

import org.xml.sax.Attributes;

/**
 * handler for parsing chart shape</br>
 */
class UserShapeGraphicFrameHandler extends ElementHandler{
	private final ChartDrawingPart context;

	UserShapeGraphicFrameHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		// Starts a shape with type 201; endElement reads it back from context.shape.
		context.addShape(201);
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
		// A chart shape with no host object is removed from the sheet and gets no id mapping,
		// connector link or style.
		if(context.shape instanceof ChartShape && ((ChartShape)context.shape).getHostObject() == null){
			context.sheetDoc.getShapeList().remove(context.shape);
			context.shape = null;
		}else{
			// apply shape id to the anchor
			context.pendingShapes.put(new Integer(context.anchor.xmlShapeId), context.shape.getShapeID());

			// apply linked shape id to the connection object
			if(context.shapeIndex.containsKey(new Integer(context.anchor.xmlShapeId))){
				ConnectorRule anchor = (ConnectorRule)context.shapeIndex.get(new Integer(context.anchor.xmlShapeId));
				// Links the start or end of the connector recorded for this XML id, whichever
				// matches; if neither matches nothing changes.
				if(anchor.getStartId() == context.anchor.xmlShapeId){
					anchor.setStartShapeId(context.shape.getShapeID());
				}else if(anchor.getEndId() == context.anchor.xmlShapeId){
					anchor.setEndShapeId(context.shape.getShapeID());
				}
			}

			// apply the shape style
			context.applyShapeStyles();

			context.shape = null;
		}
	}
}
