/*
 * Builds a connector shape in a spreadsheet drawing. On start a new shape is begun. On end the
 * shape's id is recorded against the XML shape id, its connector rule, if one was collected, is
 * numbered and registered with the sheet's rule container, and the shape styles are applied.
 */
package tfm.chartxml;

import com.tf.drawing.ConnectorRule;
import com.tf.drawing.RuleContainer;

import org.xml.sax.Attributes;

/**
 * handler for parsing shape link</br>
 */
class ConnectorShapeHandler extends ElementHandler{
    private final SpreadsheetDrawingContext context;

    ConnectorShapeHandler(SpreadsheetDrawingContext ctx){
        this.context = ctx;
    }

    /*
     *  (non-Javadoc)
     * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
     */
    @Override
    public void startElement(String name, Attributes atts){
        context.startShape(0);
    }

    /*
     *  (non-Javadoc)
     * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
     */
    @Override
    public void endElement(String name){
        context.pendingShapes.put(new Integer(context.anchor.xmlShapeId), context.shape.getShapeID());
        ConnectorRule shapeOpt = context.anchor.connectorRule;
        // a connector that joins no shapes has no rule
        if (shapeOpt != null) {
            shapeOpt.setConnectorShapeId(context.shape.getShapeID());
            RuleContainer shapes = context.sheetDoc.getRuleContainer();
            // The rule takes the container's next id, and the counter is advanced right after, so
            // the next rule gets a different id.
            shapeOpt.setRuleId(shapes.getNextRuleId());
            shapes.incrementRuleId();
            context.sheetDoc.getRuleContainer().addRule(shapeOpt);
        }
        // Cleared on every end, so a rule collected for this connector is not carried over to the
        // next one.
        context.anchor.connectorRule = null;

        // apply the shape style
        context.applyShapeStyles();
    }
}
