/*
 * Brackets one shape element. The start event opens a shape in the context and applies the
 * optional text-lock flag. The end event maps the shape's XML id to the id the new shape received,
 * retargets any connector indexed under that XML id, and then closes the shape.
 */
package tfm.chartxml;

import com.tf.drawing.Shape;
import com.tf.drawing.ShapeConnection;

import org.xml.sax.Attributes;

class SpShapeHandler extends ElementHandler {

  private final SpreadsheetDrawingContext context;


  SpShapeHandler(SpreadsheetDrawingContext context) {
    this.context = context;
  }


  @Override
  public void endElement(String name) {
    // Record the new shape id and point any connection that refers to this anchor at it.
    context.pendingShapes.put(context.anchor.xmlShapeId, context.shape.getShapeID());
    // Entries in shapeIndex found under an XML shape id are cast to ShapeConnection. If both ends
    // of a connector match, only its start is rewritten.
    if (context.shapeIndex.containsKey(context.anchor.xmlShapeId)) {
      final ShapeConnection connector = (ShapeConnection) context.shapeIndex.get(context.anchor.xmlShapeId);
      if (connector.getStartShapeId() == context.anchor.xmlShapeId) {
        connector.setStartShapeId(context.shape.getShapeID());
      } else if (connector.getEndShapeId() == context.anchor.xmlShapeId) {
        connector.setEndShapeId(context.shape.getShapeID());
      }
    }
    // endShape runs last because the lines above still read context.shape and context.anchor.
    context.endShape();
  }


  @Override
  public void startElement(String name, Attributes attributes) {
    // startShape must come first, because the flag below is set on the shape it creates; skipFill
    // is reset for each new shape.
    context.startShape(0);
    context.skipFill = false;
    // When the attribute is absent, LOCKS_TEXT keeps whatever value the new shape starts with.
    if (attributes.getValue("fLocksText") != null) {
      boolean locksText = context.isTrue(attributes.getValue("fLocksText"));
      context.shape.setBooleanProperty(Shape.LOCKS_TEXT, locksText);
    }
  }

}
