/*
 * Holds an ordered, growable array of child view nodes over one model element and answers layout
 * queries by handing them to those children. Position queries (getBounds, hitTest, createRange,
 * getSiblingAt) scan the children in order and pass the request to the first one whose offset
 * range or on-screen span contains it. Along the way this node's position is added to the caller's
 * origin. Width and height come from the children along the axis that the subclass's getDirection
 * gives: summed along the flow axis and taken as the largest across it. release releases and
 * clears every stored child.
 */
package com.tf.thinkdroid.write.viewer;

import java.awt.Rectangle;

import app.layout.LayoutMetrics;
import com.tf.write.model.Affinity;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextRange;

public abstract class ContainerElement extends ViewNode {
    protected ModelElement model;
    protected ViewNode[] children;
    /**
     * Logical number of children; slots at or beyond this index are unused, so the array length is
     * only capacity.
     */
    protected int childCount;

    public ContainerElement(ViewNode parent, ViewHost host, ModelElement m) {
        super(parent, host);
        initModel(m);
    }    

    public ContainerElement(ViewNode parent, ModelElement m) {
        super(parent);
        initModel(m);
    }

    private void initModel(ModelElement m) {
        this.model = m;
        childCount = 0;
        // Capacity starts at one slot; addChild grows it on demand.
        children = new ViewNode[1];        
    }
    
    @Override
    public Rectangle getBounds(float prtXOff, float prtYOff, int startOffset, int offset, Affinity affinity) {
        // Turns the parent-relative origin into this node's absolute origin, to which each child
        // adds its own position.
        float xOff = prtXOff + getPosX();
        float yOff = prtYOff + getPosY();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewNode node = getChildAt(i);
            // The first child whose range holds the offset wins; null comes back when none does.
            if (node != null && node.containsOffset(offset, affinity, startOffset)) {
                return node.getBounds(xOff, yOff, startOffset, offset, affinity);
            }
        }

        return null;
    }

    public int breakLine(int _startoffset, float _xOffset, float _yOffset, boolean penaltyForOrphan) {
        throw new RuntimeException();
    }

    public int breakLineInContext(int startOffset, float xOffset, float yOffset, boolean penaltyForOrphan, LayoutMetrics lm, ContainerElement sv) {
        throw new RuntimeException();
    }

    @Override
    public ModelElement getContent() {
        return model;
    }

    @Override
    public void addChild(ViewNode node) {
        // Grows by doubling once full: with capacity 1 and one child, the next add makes capacity
        // 2, then 4, 8 and so on; the copy moves only the childCount live entries.
        if (children.length < childCount + 1) {
            final ViewNode[] newChildren = new ViewNode[Math.max(children.length * 2,
                    childCount + 1)];
            System.arraycopy(children, 0, newChildren, 0, childCount);
            children = newChildren;
        }
        children[childCount] = node;
        childCount++;
    }

    /**
     * 指定の位置を含む子のhitTest結果を返します。
     */
    @Override
    public ListItemView hitTest(int startOffset, int caret, Affinity affinity) {
        int cnt = getChildCount();
        for (int idx = 0; idx < cnt; idx++) {
            ViewNode child = getChildAt(idx);
            if (child != null && child.containsOffset(caret, affinity, startOffset)) {
                return child.hitTest(startOffset, caret, affinity);
            }
        }
        // Null when no child contains the caret position.
        return null;
    }

    @Override
    public void draw(CanvasPainter painter, Rectangle clip, float prtXOff, float prtYOff) {
        float xOff = prtXOff + getPosX();
        float yOff = prtYOff + getPosY();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewNode node = getChildAt(i);
            float xOff2 = xOff + node.getPosX();
            float yOff2 = yOff + node.getPosY();
            // Child box in absolute coordinates; a width of at least 1 keeps zero-width children
            // testable against the clip.
            if (clip.intersects(xOff2, yOff2, Math.max(1, node.getWidth()), node.getHeight())) {
                // The child gets this container's origin, not xOff2, because it adds its own
                // position itself.
                node.draw(painter, clip, xOff, yOff);
            } else {
                // Right and bottom edges of the clip rectangle.
                int r = clip.x + clip.width;
                int b = clip.y + clip.height;
                // stop once the children lie past the clip in the flow direction
                if ((getDirection() == TextDirection.topToBottom && b < yOff2)
                        || (getDirection() == TextDirection.leftToRight && r < xOff2)) {
                    // A child that misses the clip but lies before it in the flow is only skipped;
                    // stopping here relies on children being ordered along the flow, so later ones
                    // are also past the clip.
                    break;
                }
            }
        }
    }

    @Override
    public float getWidth() {
        int count = getChildCount();
        float width = 0;
        for (int i = 0; i < count; i++) {
            ViewNode node = getChildAt(i);
            if (node != null) {
                // Vertical flow stacks children, so the widest child sets the width; horizontal
                // flow lines them up, so widths add: children 10 and 20 wide give 20 vertically
                // and 30 horizontally. Null children count as zero.
                if (getDirection().isVertical()) {
                    width = Math.max(node.getWidth(), width);
                } else {
                    width += node.getWidth();
                }
            }
        }
        return width;
    }

    @Override
    public float getHeight() {
        int count = getChildCount();
        float height = 0;
        boolean vertical = getDirection().isVertical();
        for (int i = 0; i < count; i++) {
            ViewNode node = getChildAt(i);
            if (node != null) {
                // Mirror of getWidth: heights add when stacked vertically and take the maximum
                // otherwise.
                if (vertical) {
                    height += node.getHeight();
                } else {
                    height = Math.max(height, node.getHeight());
                }
            }
        }
        return height;
    }

    public abstract TextDirection getDirection();

    
    public void removeChild(int index) {
        // Shifts each later child one slot left and nulls the vacated last slot: [a, b, c] with
        // index 0 becomes [b, c, null] with childCount 2. Capacity is not reduced, and index is
        // not checked against childCount.
        children[index] = null;
        for (int i = index + 1; i < childCount; i++) {
            children[i - 1] = children[i];
            children[i] = null;
        }
        childCount--;
    }
    public void removeItem(int index) {
        removeChild(index);
    }

    /** Inserts a child at the index; later children move one slot right. */
    public void addItem(int index, ViewNode node) {
        // Appends first so the array grows if needed, then moves entries from index onward one
        // slot right: [a, b] with addItem(1, x) goes to [a, b, x], then [a, b, b], then [a, x, b].
        // index must lie between 0 and the old childCount.
        addChild(node);
        for (int i = childCount - 1; i > index; i--) {
            children[i] = children[i - 1];
        }
        children[index] = node;
    }

    public void setChild(int idx, ViewNode node) {
        // Replaces a slot in place without changing childCount or checking the index.
        children[idx] = node;
    }
    @Override
    public ViewNode getChildAt(int idx) {
        // Indexes outside 0..childCount-1 yield null instead of throwing; getEndOffset relies on
        // this when the container is empty.
        return (0 <= idx && childCount > idx) ? children[idx] : null;
    }
    @Override
    public ViewNode getSiblingAt(int idx) {
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            ViewNode c = getChildAt(i);
            // idx is a text offset, not a child index: the first child containing it with default
            // affinity is returned, or null.
            if (c != null && c.containsOffset(idx, Affinity.DEFAULT))
                return c;
        }
        return null;
    }
    @Override
    public int getChildCount() {
        return childCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TextRange createRange(float dx, float dy, float x, float y) {
        TextRange caret = null;
        // dx and dy are the parent's origin; children are matched only by the point's coordinate
        // along the flow axis.
        float xOff = dx + getPosX();
        float yOff = dy + getPosY();

        final int cnt = getChildCount();
        for (int idx = 0; idx < cnt; idx++) {
            ViewNode child = getChildAt(idx);
            float cx = xOff + child.getPosX();
            float cy = yOff + child.getPosY();
            float cw = child.getWidth();
            float ch = child.getHeight();
            // Compares y with the child's vertical span when stacked and x with its horizontal
            // span otherwise. A non-null result is returned at once, unhighlighted; a null result
            // ends the scan and falls through to the edge handling below.
            if ((getDirection().isVertical() && cy <= y && cy + ch > y)
                    || (getDirection().isHorizontal() && cx <= x && cx + cw > x)) {
                caret = child.createRange(xOff, yOff, x, y);
                if (caret != null)
                    return caret;
                break;
            }
        }

        // 範囲外の位置は先頭または末尾の子で補う
        if ((getDirection().isVertical() && yOff > y) || (getDirection().isHorizontal() && xOff > x)) {
            // The point lies before this container's start on the flow axis, so the first child
            // answers.
            ViewNode child = getChildAt(0);
            if (child != null)
                caret = child.createRange(xOff, yOff, x, y);
        } else if ((getDirection().isVertical() && ((y < (getHeight() + yOff) && yOff < y) || getHeight() + yOff < y))
                || (getDirection().isHorizontal() && getWidth() + xOff < x)) {
            // The point lies past the end, or in the vertical case anywhere inside the height
            // after the start, so the last child answers.
            ViewNode child = getChildAt(cnt - 1);
            if (child != null)
                caret = child.createRange(xOff, yOff, x, y);
        }

        // A non-null range reaches here only from the edge fallback, so only those ranges are
        // marked highlighted.
        if (caret != null)
            caret.setHighlight(true);

        return caret;
    }

	/**
	 * @see com.tf.thinkdroid.write.viewer.ViewNode#release()
	 */
	@Override
	public void release() {
		// Releases this node before its children.
		super.release();
		recycleChildren();
	}

	/**
	 * チャイルドをリサイクルへ
	 */
	public void recycleChildren() {
        // Walks the whole backing array rather than childCount, releasing and clearing every
        // stored child; childCount is left as it was.
        for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].release();
				children[i] = null;
			}
		}
	}
    
    /**
     * @see com.tf.thinkdroid.write.viewer.ViewNode#getStartOffset()
     */
    @Override
    public int getStartOffset() {
        // An empty container, or a null first slot, reports offset 0.
        if (getChildAt(0) != null) {
			return getChildAt(0).getStartOffset();
		} else {
            return 0;
		}
    }

    /**
     * @see com.tf.thinkdroid.write.viewer.ViewNode#getEndOffset()
     */
    @Override
    public int getEndOffset() {
        // With no children, getChildAt(-1) returns null, so the end offset is 0.
        if (getChildAt(getChildCount() - 1) != null) {
            return getChildAt(getChildCount() - 1).getEndOffset();
		} else {
            return 0;
		}
    }
}
