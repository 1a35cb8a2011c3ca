/*
 * Builds a group shape for a chart drawing and keeps two stacks in step. On start the group is
 * pushed as the container for nested shapes, and a child anchor is added to the size stack. On end
 * both are popped, the group's id is recorded against the XML shape id, and a connector rule
 * waiting on that id is pointed at the group.
 */
package tfm.chartxml;

import com.tf.drawing.ConnectorRule;
import com.tf.drawing.GroupShape;

import org.xml.sax.Attributes;

/**
 * handler for parsing group shapes
 */
class GroupShapeHandler extends ElementHandler{
	private final ChartDrawingPart context;

	GroupShapeHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		GroupShape grpShape = new GroupShape();
		grpShape.setShapeID(context.drawing.newShapeId());

		// An empty context stack means a top-level group, which is anchored by its parent element
		// and added to the drawing. Otherwise the group joins the innermost enclosing group.
		if(context.contextStack.isEmpty()){ // group is not child
			grpShape.setContainer(context.drawing);
			context.applyAnchor(context.getParentName(), grpShape);
			context.drawing.getShapes().addShape(grpShape);
		}else{ // child group shape
			GroupShape parent = context.getShapeContainer();
			grpShape.setContainer(parent);
			parent.addShape(grpShape);
		}

		FillBlipContext grpCxt = new FillBlipContext(grpShape);
		context.contextStack.push(grpCxt);

		LongQuad childAnchor = new LongQuad();
		context.sizeStack.add(childAnchor);
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name){
		FillBlipContext ctx = (FillBlipContext)context.contextStack.pop();
		GroupShape shape = ctx.drawing;

		context.pendingShapes.put(new Integer(context.anchor.xmlShapeId), shape.getShapeID());
		// Popped together with the context stack, so the two stacks stay the same depth.
		context.sizeStack.pop();

		if(context.shapeIndex.containsKey(new Integer(context.anchor.xmlShapeId))){
			ConnectorRule anchor = (ConnectorRule)context.shapeIndex.get(new Integer(context.anchor.xmlShapeId));
			// The rule's start or end shape is set depending on which id matches. Start is checked
			// first, so a rule naming the same id at both ends only updates its start.
			if(anchor.getStartId() == context.anchor.xmlShapeId){
				anchor.setStartShapeId(shape.getShapeID());
			}else if(anchor.getEndId() == context.anchor.xmlShapeId){
				anchor.setEndShapeId(shape.getShapeID());
			}
		}
	}
}
