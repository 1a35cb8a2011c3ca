package tfm.chartxml;

import com.tf.cvcalc.doc.ChartShape;
import com.tf.drawing.ShapeConnection;

import org.xml.sax.Attributes;

/**
 * Starts a shape when the element opens. When it closes, the shape id is registered under the id
 * read from the document and pending connections to that id are updated.
 */
class GraphicFrameHandler extends ElementHandler {

    private final SpreadsheetDrawingContext context;


    GraphicFrameHandler(SpreadsheetDrawingContext ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        context.startShape(201);
    }


    @Override
    public void endElement(String uri) {
        // A ChartShape without a host object is neither registered nor popped; every other shape
        // is both.
        context.endShape();
        // chart shapes without a host object are skipped
        if (!(context.shape instanceof ChartShape) || ((ChartShape) context.shape).getHostObject() != null) {
            // register new shapes to identify them later
            context.pendingShapes.put(context.anchor.xmlShapeId, context.shape.getShapeID());
            // update connections that refer to this shape
            if (context.shapeIndex.containsKey(context.anchor.xmlShapeId)) {
                // Only one connection is stored per document id. The start is checked first, so
                // when both ends name this shape only the start is remapped.
                ShapeConnection connection = (ShapeConnection) context.shapeIndex.get(context.anchor.xmlShapeId);
                if (connection.getStartShapeId() == context.anchor.xmlShapeId) {
                    connection.setStartShapeId(context.shape.getShapeID());
                } else if (connection.getEndShapeId() == context.anchor.xmlShapeId) {
                    connection.setEndShapeId(context.shape.getShapeID());
                }
            }
            context.popShape();
        }
    }

}
