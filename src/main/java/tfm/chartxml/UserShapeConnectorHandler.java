/*
 * Adds a connector shape to a chart drawing on start. On end it records the shape's id against the
 * XML shape id, numbers and registers its connector rule if one was collected, applies the shape
 * styles and clears the current shape.
 */
package tfm.chartxml;

import com.tf.drawing.ConnectorRule;
import com.tf.drawing.RuleContainer;

import org.xml.sax.Attributes;

/**
 * handler for parsing the end of a shape
 */
class UserShapeConnectorHandler extends ElementHandler{
	private final ChartDrawingPart context;

	UserShapeConnectorHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		context.addShape(0);
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
		context.pendingShapes.put(new Integer(context.anchor.xmlShapeId), context.shape.getShapeID());
		ConnectorRule shapeOpt = context.anchor.connectorRule;
		if (shapeOpt != null) {
		shapeOpt.setConnectorShapeId(context.shape.getShapeID());
		RuleContainer shapes = context.sheetDoc.getRuleContainer();
		// The rule takes the container's next id, and the counter is advanced right after, so each
		// registered rule gets its own id.
		shapeOpt.setRuleId(shapes.getNextRuleId());
		shapes.incrementRuleId();
		context.sheetDoc.getRuleContainer().addRule(shapeOpt);
		context.anchor.connectorRule = null;
		}

		// apply the shape style
		context.applyShapeStyles();

		// The current shape is cleared only after styling, because the styles are applied to it.
		context.shape = null;
	}
}
