package com.tf.thinkdroid.show.text;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import com.tf.show.doc.text.TextRun;

/**
 * A block of text made of blocks that follow each other in its direction: a paragraph of lines,
 * or the document of paragraphs.
 */
public abstract class LayoutBlock extends TextBlock {

    private final ArrayList children = new ArrayList();

    private final FlowDirection direction;

    protected LayoutBlock(TextBlock parent, TextRun run, FlowDirection direction) {
        super(parent, run);
        this.direction = direction;
    }

    @Override
    public FlowDirection getDirection() {
        return direction;
    }

    public void addChild(TextBlock child) {
        children.add(child);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public TextBlock getChild(int index) {
        return (TextBlock) children.get(index);
    }

    /** The widest content of the children, from the left of this block. */
    @Override
    public float getContentWidth() {
        float max = 0;
        for (int i = 0; i < children.size(); i++) {
            TextBlock child = getChild(i);
            max = Math.max(max, child.getOffsetX() + child.getContentWidth());
        }
        return max;
    }

    /** The children's spacing added up. */
    @Override
    public float getVerticalSpacing() {
        float total = 0;
        for (int i = 0; i < children.size(); i++) {
            total += getChild(i).getVerticalSpacing();
        }
        return total;
    }

    @Override
    public float getHeight() {
        return getVerticalSpacing();
    }

    @Override
    public void paint(PaintContext context, Rectangle2D bounds, float originX, float originY) {
        float left = originX + getX() + getOffsetX();
        float top = originY + getY();
        for (int i = 0; i < children.size(); i++) {
            getChild(i).paint(context, bounds, left, top);
        }
    }

    /** The hit test of the child at the height y (the first or the last above or below them all). */
    @Override
    public TextRange hitTest(float originX, float originY, float x, float y) {
        float left = originX + getX() + getOffsetX();
        float top = originY + getY();
        for (int i = 0; i < children.size(); i++) {
            TextBlock child = getChild(i);
            if (i == children.size() - 1 || y < top + child.getY() + child.getVerticalSpacing()) {
                return child.hitTest(left, top, x, y);
            }
        }
        return null;
    }

    @Override
    public void release() {
        for (int i = 0; i < children.size(); i++) {
            getChild(i).release();
        }
        children.clear();
    }
}
