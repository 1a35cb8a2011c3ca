/*
 * Places a drawing shape inline as a line item and lays out and paints the text boxes attached to
 * it. Construction takes the shape's size as the item's height and horizontal spacing. It then
 * walks the shape tree, recursing into groups, and registers one BlockView per text box in the
 * host's root page, keyed by the text box's text index. drawShape later centres the shape in that
 * space and paints it. It then walks the tree again, fetching those block views from the root page
 * and drawing each at its text rectangle's offset, building any that are missing.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Canvas;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.write.drawing.DrawingUtils;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.util.UnitConverter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public class ShapeTextboxElement extends LineItem {

    private Shape shape;
    /**
     * Shape height, fixed at construction and reported by getHeight.
     */
    private float height;
    /**
     * Parent view kept so paintTextboxes can build missing block views later.
     */
    private ViewNode parent;

    public ShapeTextboxElement(Shape shape, Run model, ViewNode parent) {
        super(model);
        this.shape = shape;
        this.parent = parent;
        final Dimension shapeSize = DrawingUtils.getShapeSize(shape);
        this.height = shapeSize.height;
        // The shape's width becomes the item's spacing, the horizontal room it takes in the line.
        setSpacing(shapeSize.width);
        addTextboxes(shape, parent);
    }

    private void addTextboxes(Shape shape, ViewNode parent){
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape)shape;
            for (int i = 0, childCount = groupShape.getChildCount(); i < childCount; i++) {
                Shape childShape = groupShape.getChild(i);
                addTextboxes(childShape, parent);
            }
        } else {
            IClientTextbox ctb = shape.getClientTextbox();
            // Only DrawingClientTextBox instances carry a text index; other or absent text boxes
            // are skipped.
            if (ctb == null || !(ctb instanceof DrawingClientTextBox)) {
                // no text box to lay out
            } else {
            	final int textIndex = ((DrawingClientTextBox) ctb).getTextIndex();
            	// A text index of -1 means no text model is linked.
            	if (textIndex != -1) {
                    TextModel textModel = getModel().getDocument().getTextModel(textIndex);
                    
                    // for paddings, do some calculations
                    Rectangle bounds = shape.getTextboxRect().getTextRect(shape, DrawingUtils.getShapeBounds(shape));
                    float width  = (float) bounds.getWidth();
                    float height = (float) bounds.getHeight();
                    Insets paddings = null;
                    TextFormat shapeTf = shape.getTextFormat();
                    if(shapeTf != null){
                        paddings = new Insets(shapeTf.getTopInset(), shapeTf.getLeftInset(), shapeTf.getBottomInset(), shapeTf.getRightInset());
                        // Insets are adjusted for the shape's rotation before use.
                        paddings = DrawingUtils.getRotatedInsets(shape,
                                Math.round(paddings.left), Math.round(paddings.right),
                                Math.round(paddings.top), Math.round(paddings.bottom));
    
                        width  -= paddings.left + paddings.right;
                        height -= (paddings.top + paddings.bottom);
                    }
                    BlockView blockView = new BlockView(parent, textModel, width, height);
                    blockView.setWidth(width);
                    // Only left and top padding are set, because right and bottom were already
                    // taken out of the width and height given to the view.
                    if(paddings != null){
                        blockView.setPaddingLeft(paddings.left);
                        blockView.setPaddingTop(paddings.top);
                    }
                    ViewHost viewHost = parent.getContext();
                    PageSectionLayout rootPage = viewHost.getRootPage(); // add the shape into the rootpage.
                    BoxNode firstItem = rootPage.getFirstItem(textIndex);
                    
                    // Any earlier view found for the same text index is removed first, so repeated
                    // calls replace it instead of adding another.
                    if (firstItem != null) {
                    	rootPage.removeItem(firstItem);
					}
                    
                	rootPage.addItem(textIndex, blockView);
                }
            }
        }
    }
    
    private void paintTextboxes(ViewHost viewHost, Shape shape, float parentOriginX, float parentOriginY, CanvasPainter parentPainter) {
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape)shape;
            for (int i = 0, childCount = groupShape.getChildCount(); i < childCount; i++) {
                Shape childShape = groupShape.getChild(i);
                paintTextboxes(viewHost, childShape, parentOriginX, parentOriginY, parentPainter);
            }
        } else {
            IClientTextbox ctb = shape.getClientTextbox();
            if (ctb == null || !(ctb instanceof DrawingClientTextBox)) {
                // no text box to paint
            } else {
            	final int textIndex = ((DrawingClientTextBox) ctb).getTextIndex();
            	if (textIndex != -1) {
                    // Looks up the view that addTextboxes registered; if none exists, it is built
                    // now and fetched again.
                    BlockView blockView = (BlockView) viewHost.getRootPage().getFirstItem(textIndex);
                    if(blockView == null){
                        addTextboxes(shape, parent);
                        blockView = (BlockView)viewHost.getRootPage().getFirstItem(textIndex);    
                    }
                    
                    Rectangle bb = shape.getTextboxRect().getTextRect(shape, DrawingUtils.getShapeBounds(shape));
                    // The dirty rectangle starts at the text rectangle offset by the parent
                    // origin, but takes its size from this item's spacing and height, not from the
                    // text rectangle.
                    Rectangle dirty = new Rectangle(Math.round(bb.x+parentOriginX), 
                            Math.round(bb.y+parentOriginY), 
                            Math.round(getSpacing()), Math.round(getHeight()));
            		blockView.draw(parentPainter, dirty, bb.x+parentOriginX, bb.y+parentOriginY);
                }
            }
        }
    }

    /**
     * Draws the shape and its text boxes.
     */
	public void drawShape(ViewHost viewHost, CanvasPainter canvasPainter, Rectangle dirty, float x, float y) {

        Rectangle bounds = DrawingUtils.getShapeBounds(shape);
        // Only the size is used here; position comes from x and y.
        bounds.x = 0;
        bounds.y = 0;
        int pw = bounds.width;
        int ph = bounds.height;

        // Default Y-position is "bottomed"; lower the shape by half of the height difference.
        final float heightDifference  = height - ph;
        // For example, height 60, ph 40 and y 100 give y = 100 - 40 - 10 = 50.
        y -= ph + heightDifference / 2;

        // Moves x-position according to the shape's width.
        float widthDifference = getSpacing()- pw;
        // For example, spacing 80 and pw 60 shift x right by 10.
        x += widthDifference / 2;

        // draw a rectangle if set (shape or anything is not shown.)
        float fx = UnitConverter.toPixels(x);
        float fy = UnitConverter.toPixels(y);
        float fw = UnitConverter.toPixels(pw);
        float fh = UnitConverter.toPixels(ph);
        // Bordered mode draws only the outline of the shape bounds with the default paint.
        if (canvasPainter.isBordered()) {
            Canvas canvas = canvasPainter.canvas;
            canvas.drawRect(fx, fy, fx + fw, fy + fh, canvasPainter.defaultPaint());
        } else {
            Canvas canvas = canvasPainter.canvas;
            final float scale = canvasPainter.getScale();

            // setup canvas temporary
            int save = canvas.save();
            // The canvas is scaled by 1/scale while every coordinate passed to drawChart is
            // multiplied by scale, so the shape lands at the same spot; restoreToCount undoes the
            // scaling.
            canvas.scale(1/scale, 1/scale);
            
            // draw a shape.
            canvasPainter.drawChart(shape, bounds.width, bounds.height, fx * scale, fy * scale, fw * scale, fh * scale, scale);

            // restore
            canvas.restoreToCount(save); // reset the matrix, clip
        }

        // Text boxes get the centred x and y before pixel conversion, not the pixel values used
        // for the shape.
        this.paintTextboxes(viewHost, shape, x, y, canvasPainter);
    }

	public float getHeight() {
        return height;
    }
}
