/*
 * A view with a fixed width and height, set at construction, that offsets its content by a left
 * and top padding. The padding is applied both when it draws its children and when it hands caret
 * bounds to the base class.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Affinity;
import com.tf.write.model.TextModel;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

public class BlockView extends BoxNode {

	/**
	 * Padding in layout units, 0 until a setter is called. It is added to the position in both
	 * draw and getAbsoluteBounds, so the two stay consistent.
	 */
	private int paddingTop, paddingLeft;

    public BlockView(ViewNode parent, TextModel model, float width, float height) {
        super(parent, model);
        this.width = width;
        this.height = height;
    }

    public int getPaddingTop(){
    	return paddingTop;
    }

    @Override
    public Rectangle getAbsoluteBounds(float offsetX, float offsetY, int caretEnd, int modelLength, Affinity bias) {

        // Sums the positions of every ancestor, not this node's own position, to get an absolute
        // origin. The offsetX and offsetY arguments are not used here.
        ViewNode line = this;
        float x = 0;
        float y = 0;
        while ((line = line.getParent()) != null) {
            x += line.getPosX();
            y += line.getPosY();
        }
        return super.getAbsoluteBounds(x + getPaddingLeft(), y + getPaddingTop(), caretEnd, modelLength, bias);
    }

    @Override
    public void draw(CanvasPainter g, Rectangle clip, float offsetX, float offsetY) {
    	float x = getPaddingLeft() + getPosX();
    	float y = getPaddingTop() + getPosY();

		// When clipTo reports nothing to paint, the method returns before restoreClip, so
		// restoreClip below runs only after a successful clipTo.
		if (!g.clipTo((int) UnitConverter.toPixels(offsetX), (int) UnitConverter.toPixels(offsetY),
				(int) UnitConverter.toPixels(getWidth() + x), (int) UnitConverter.toPixels(getHeight() + y))) {
			return;
		}

		float originX = offsetX + x;
		float originY = offsetY + y;

        int clipRightX = clip.x + clip.width;
        int clipRightY = clip.y + clip.height;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
        	ViewNode tp = getChildAt(i);
            if (tp != null) {
                float posX = originX + tp.getPosX();
                float posY = originY + tp.getPosY();
            	// Math.max(1, width) lets a zero-width child still pass the intersection test.
            	if(clip.intersects(posX, posY, Math.max(1, tp.getWidth()), tp.getHeight()))
            	{
            		tp.draw(g, clip, originX, originY);
            	}
                else if (getDirection() == TextDirection.topToBottom && clipRightY < posY ||
                		 getDirection() == TextDirection.leftToRight && clipRightX < posX)
    			{
    				// The loop stops at the first child that misses the clip and starts past the
    				// clip's bottom edge (top-to-bottom) or right edge (left-to-right); no later
    				// child is drawn.
    				break;
    			}
            }
        }
        // Balances the clipTo call above.
        g.restoreClip();
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setPaddingLeft(int left) {
        paddingLeft = left;
    }

    public void setPaddingTop(int top) {
        paddingTop = top;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }
}
