package com.tf.thinkdroid.write.viewer;

import app.layout.LayoutMetrics;

import com.tf.write.model.Affinity;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A block that lays out a whole side story of the document, such as a header, a text box or a
 * floating frame, at a place that its owner gives.
 */
public class BoxNode extends FlowBlock {
    protected float width;
    protected float height;
    private float layoutX;
    private float layoutY;

    public BoxNode(ViewNode parent, TextModel story) {
        super(parent, story.getRoot());
    }

    /** The height given at construction (a block view's), else that of the laid-out lines. */
    @Override
    public float getHeight() {
        if (height > 0) {
            return height;
        }
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        ViewNode last = getChildAt(count - 1);
        return last.getPosY() + last.getHeight() - getPosY();
    }

    /** The root element of the story the box shows. */
    public ModelElement getModelElement() {
        return getContent();
    }

    public ModelElement getElement() {
        return getContent();
    }

    public TextModel getStory() {
        return getContent().getTextModel();
    }

    public float getLayoutX() {
        return layoutX;
    }

    public void setLayoutX(float x) {
        layoutX = x;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(float y) {
        layoutY = y;
    }

    public int getItemCount() {
        return getChildCount();
    }

    /** The children as a list. */
    public ArrayList getChildren() {
        ArrayList list = new ArrayList(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            list.add(getChildAt(i));
        }
        return list;
    }

    /** Lays the story out again from the offset, in the given width and height. */
    public int layoutAt(int startOffset, float width, float height, boolean updateMode, LayoutMetrics range, BoxNode source) {
        layoutX = width;
        return breakLineInContext(startOffset, width, height, updateMode, range, source);
    }

    /** The bounds of the offset in screen units, from the given origin. */
    public Rectangle getAbsoluteBounds(float offsetX, float offsetY, int start, int offset, Affinity affinity) {
        return getBounds(offsetX, offsetY, start, offset, affinity);
    }

    public void refresh() {
    }
}
