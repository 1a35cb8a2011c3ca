package tfm.chartxml;

import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeLink;
import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

import java.awt.Rectangle;

import org.xml.sax.Attributes;

/**
 * Reads a drawing anchor, and optional enclosed shape.
 * 
 * Creates a GroupShape, and adds it to the GroupShape stack.
 * When the enclosed content is interpreted, the shape will be
 * configured for the anchor attributes.
 */
class DrawingAnchorHandler extends ElementHandler {
  /** The parent spreadsheet drawing context. */
  private final SpreadsheetDrawingContext context;
  
  /** Constructor - creates a new DrawingAnchorHandler object.
   * 
   * @param context The parent spreadsheet drawing context.
   */
  DrawingAnchorHandler(SpreadsheetDrawingContext context) {
    this.context = context;
  }

  /** {@inheritDoc} */
  @Override
  public void endElement(String uri) {
    // Pops the shape pushed by startElement, so every start must be matched by exactly one end.
    GroupShape shape = ((FillBlipContext) context.contextStack.pop()).drawing;
    // Maps the anchor's shape id to the id the sheet assigned, so later references can be
    // resolved.
    context.pendingShapes.put(context.anchor.shapeId, shape.getShapeID());
    context.sizeStack.pop();
    // A chart link stored under the anchor id is rewritten to the new id, on whichever side of the
    // pair matches.
    if (context.shapeIndex.containsKey(context.anchor.shapeId)) {
      ShapeLink pair = (ShapeLink) context.shapeIndex.get(context.anchor.shapeId);
      if (pair.getFirstShapeId() == context.anchor.shapeId) {
        pair.setFirstShapeId(shape.getShapeID());
      } else if (pair.getSecondShapeId() == context.anchor.shapeId) {
        pair.setSecondShapeId(shape.getShapeID());
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, Attributes attributes) {
    GroupShape newShape = new GroupShape();
    // One offset entry per anchor; endElement pops it.
    context.sizeStack.add(new LongQuad());

    // Under a drawing parent, the new group takes the current shape's place: inside its owning
    // group for child bounds, otherwise in the sheet's top-level list. It then copies that shape's
    // bounds and container.
    if (context.getParentName().equals("drawing")) {
      if (context.shape.getBounds() instanceof ChildBounds) {
        for (int i = 0; i < context.sheetDoc.getShapeList().getShapeCount(); i++) {
          if (context.sheetDoc.getShapeList().getShape(i) instanceof GroupShape) {
            GroupShape group = (GroupShape) context.sheetDoc.getShapeList().getShape(i);
            // Every top-level group is tried, since the owner of the child shape is not known
            // here.
            context.replaceShape(group, context.shape, newShape);
          }
        }
      } else {
        for (int i = 0; i < context.sheetDoc.getShapeList().getShapeCount(); i++) {
          if (context.sheetDoc.getShapeList().getShape(i).equals(context.shape)) {
            context.sheetDoc.getShapeList().remove(context.sheetDoc.getShapeList().get(i));
            context.sheetDoc.getShapeList().add(i, newShape);
          }
        }
      }

      // Copy the shape attributes
      newShape.setBounds(context.shape.getBounds());
      newShape.setContainer(context.shape.getContainer());
      ((LongQuad) context.sizeStack.peek()).third = context.anchor.width;
      ((LongQuad) context.sizeStack.peek()).fourth = context.anchor.height;
    }

    context.shape = newShape;
    // Each anchor shape takes a fresh id from the sheet.
    newShape.setShapeID(context.sheetDoc.nextShapeID());

    // Top-level anchors get bounds from the anchor kind. Nested ones become children of the group
    // on top of the stack.
    if (context.contextStack.isEmpty()) {

      if (!context.getParentName().equals("drawing")) {
        newShape.setContainer(context.sheetDoc);
      }

      if (context.getParentName().equals("twoCellAnchor")) {
        // The arguments follow the constructor's order: each corner's row before its column.
        CVCellBounds cb = new CVCellBounds(context.anchor.fromRow, context.anchor.fromRowOffset,
            context.anchor.fromCol, context.anchor.fromColOffset, context.anchor.toRow, context.anchor.toRowOffset,
            context.anchor.toCol, context.anchor.toColOffset);
        newShape.setBounds(new CVShapeBounds(cb));
        context.sheetDoc.getShapeList().addShape(newShape);
      } else if (context.getParentName().equals("oneCellAnchor")) {
        newShape.setBounds(context.sheetDoc.getClientBounds(context.anchor.fromRow, context.anchor.fromRowOffset,
            context.anchor.fromCol, context.anchor.fromColOffset, context.anchor.width, context.anchor.height));
        context.sheetDoc.getShapeList().addShape(newShape);
      } else if (context.getParentName().equals("absoluteAnchor")) {
        newShape.setBounds(context.sheetDoc.getClientBounds(new Rectangle(context.anchor.x, context.anchor.y, context.anchor.width,
            context.anchor.height)));
        context.sheetDoc.getShapeList().addShape(newShape);
      } else if (!context.getParentName().equals("drawing")) {
        context.contextStack.push(new FillBlipContext(newShape));
        return;
      }
    } else {
      GroupShape g = ((FillBlipContext) context.contextStack.peek()).drawing;
      newShape.setContainer(g);
      g.addShape(newShape);
    }

    context.contextStack.push(new FillBlipContext(newShape));

    // A shape taken over under drawing with cell bounds gets its stored width and height replaced
    // by the pixel extent of its cells.
    if (context.getParentName().equals("drawing") && newShape.getBounds() instanceof CVShapeBounds) {
      CVCellBounds bounds = ((CVShapeBounds) newShape.getBounds()).getCellBounds();
      // Width covered by the anchored cells, less the parts cut off by the offsets (1/1024 of a column)
      int offset = context.sheetDoc.sumColumnPixelWidths(bounds.getCol1(), bounds.getCol2() + 1, 1f)
          - context.sheetDoc.getColInfoMgr().getColumnWidth(bounds.getCol1(), 1f) * bounds.getColOffset1() / 1024
          - context.sheetDoc.getColInfoMgr().getColumnWidth(bounds.getCol2(), 1f) * (1024 - bounds.getColOffset2()) / 1024;
      ((LongQuad) context.sizeStack.peek()).third = (long) UnitConverter.parseLength(Integer.toString(offset),
          UnitConstants.px);
      // Height covered by the anchored cells, less the parts cut off by the offsets (1/256 of a row)
      offset = context.sheetDoc.getRowHeight(bounds.getRow1(), 1f);
      // Row heights from getRow1 through getRow2 are summed inclusively. For example, two 20 px
      // rows with rowOffset1 128 and rowOffset2 256 give 40 - 10 - 0 = 30 px; multiplying before
      // dividing limits truncation.
      for (int row = bounds.getRow1() + 1; row <= bounds.getRow2(); ++row) {
        offset += context.sheetDoc.getRowHeight(row, 1f);
      }
      offset = offset - context.sheetDoc.getRowHeight(bounds.getRow1(), 1f) * bounds.getRowOffset1() / 256
          - context.sheetDoc.getRowHeight(bounds.getRow2(), 1f) * (256 - bounds.getRowOffset2()) / 256;
      ((LongQuad) context.sizeStack.peek()).fourth = (long) UnitConverter.parseLength(Integer.toString(offset),
          UnitConstants.px);
    }
  }
}
