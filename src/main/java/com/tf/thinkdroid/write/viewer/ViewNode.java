/*
 * Base node of the viewer's layout tree. Each node has a parent and a host context, an x/y
 * position, abstract size, hit-testing, range and drawing methods, and defaults that suit a leaf
 * with no children. The content element, the parent x offset and thus the start and end offsets
 * are found by asking up the parent chain until a subclass answers. The trailing aliases expose
 * the same data under the names the formatters call.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Paint;

import com.tf.write.model.Affinity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextRange;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

public abstract class ViewNode
{
  /**
   * Taken from the parent by the one-argument constructor; cleared by release.
   */
  private ViewHost context;

  protected ViewNode parent;

  public ViewNode(ViewNode parent, ViewHost context)
  {
    this.parent = parent;
    this.context = context;
  }

  /**
   * The parent must be non-null here, since its context is copied.
   */
  public ViewNode(ViewNode parent)
  {
    this.parent = parent;
    this.context = parent.getContext();
  }

  /**
   * Counts both the ASCII space and the ideographic space U+3000.
   */
  protected static boolean isSpace(char c)
  {
    return (c == ' ' || c == '\u3000');
  }

  /**
   * Delegates up the tree, so a node with no parent must override this, as must anything above it
   * in the chain.
   */
  public ModelElement getContent()
  {
    return getParent().getContent();
  }

  // Position

  protected float posX;
  protected float posY;

  public void onUpdate()
  {

  }

  /**
   * Also delegates up the tree; the same parent rule as getContent applies.
   */
  public float getParentOffsetX()
  {
    return getParent().getParentOffsetX();
  }

  public float getPosX()
  {
    return posX;
  }

  public void setPosX(float x)
  {
    posX = x;
  }

  public float getPosY()
  {
    return posY;
  }

  public void setPosY(float y)
  {
    posY = y;
  }

  // Size

  public abstract float getWidth();

  /**
   * Throws unless a subclass overrides it; only nodes whose width can be set do so.
   */
  public void setWidth(float width)
  {
    throw new RuntimeException();
  }

  public abstract float getHeight();

  // Child

  public int getChildCount()
  {
    return 0;
  }

  /**
   * A leaf has no children, so any index returns null.
   */
  public ViewNode getChildAt(int i)
  {
    return null;
  }

  /**
   * Returns this node for any index unless overridden.
   */
  public ViewNode getSiblingAt(int i)
  {
    return this;
  }

  /**
   * Throws on a node that does not accept children.
   */
  public void addChild(ViewNode node)
  {
    throw new RuntimeException();
  }

  public abstract ListItemView hitTest(int x, int y, Affinity a);

  public abstract TextRange createRange(float x, float y, float width, float height);

  /**
   * The box coordinates are in model units and are converted to pixels before drawing.
   */
  public void drawBox(CanvasPainter g, float sx, float sy, float sw, float sh, boolean isCursor)
  {
    float x = UnitConverter.toPixels(sx);
    float y = UnitConverter.toPixels(sy);
    float right = x + UnitConverter.toPixels(sw);
    float bottom = y + UnitConverter.toPixels(sh);
    if (isCursor)
    {
      Paint paint = g.fillPaint(g.getHighlightColor());
      g.canvas.drawRect(x, y, right, bottom, paint);
    }
    else
    {
      // white box with a highlighted border
      Paint paint = g.fillPaint(-1);
      g.canvas.drawRect(x, y, right, bottom, paint);
      // The border is drawn after the white fill so the fill does not cover it.
      Paint border = g.strokePaint(g.getHighlightColor(), 3.0F);
      g.canvas.drawRect(x, y, right, bottom, border);
    }
  }

  public abstract void draw(CanvasPainter g, Rectangle dirtyBounds, float parentOffsetX, float parentOffsetY);

  /**
   * The range is half-open, [start, end). Backward affinity tests the character before the offset:
   * with start 5 and end 10, offset 10 is contained only when backward, while offset 5 is
   * contained only when forward.
   */
  public boolean containsOffset(int offset, Affinity affinity)
  {
    if (affinity == Affinity.BACKWARD)
    {
      offset--;
    }
    return (getStartOffset() <= offset && getEndOffset() > offset);
  }

  /**
   * The character count is ignored here; subclasses may use it.
   */
  public boolean containsOffset(int offset, Affinity affinity, int charCount)
  {
    return containsOffset(offset, affinity);
  }

  public abstract Rectangle getBounds(float parentOffsetX, float parentOffsetY, int start, int end, Affinity a);

  /**
   * After release, getContext, getDocument and anything walking up the parent chain no longer work
   * on this node.
   */
  public void release()
  {
    parent = null;
    context = null;
  }

  public int getStartOffset()
  {
    return getContent().getStartOffset();
  }

  public int getEndOffset()
  {
    return getContent().getEndOffset();
  }

  public ViewHost getContext()
  {
    return context;
  }

  public ViewNode getParent()
  {
    return parent;
  }

  /**
   * Scans the parent's children by identity, so the cost grows with the child count; returns -1
   * when the parent does not list this node.
   */
  public int getIndexInParent()
  {
    ViewNode parent = getParent();
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      if (parent.getChildAt(i) == this)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Reads the document through the host context, so it needs a node that has not been released.
   */
  public WriteDocument getDocument()
  {
    return context.getDocument3();
  }

  public String toString()
  {
    // Goes through getContent for the offsets, so it needs a working parent chain; each entry ends
    // with a newline.
    return String.format("%s[x=%f y=%f w=%f h=%f start=%d end=%d]" + '\n', getClass().getSimpleName(), getPosX(),
        getPosY(), getWidth(), getHeight(), getStartOffset(), getEndOffset());
  }

  // ---- the names the formatters use

  public ViewNode getItem(int i)
  {
    // getItem and getItemAt both return getChildAt(i).
    return getChildAt(i);
  }

  public ViewNode getItemAt(int i)
  {
    return getChildAt(i);
  }

  public int getItemCount()
  {
    return getChildCount();
  }

  public ModelElement getElement()
  {
    // getElement and getRootElement both return this node's content, not the tree root's.
    return getContent();
  }

  public ModelElement getRootElement()
  {
    return getContent();
  }

  public ViewHost getHost()
  {
    return getContext();
  }

  /** Frees the node when the layout drops it. */
  public void dispose()
  {
    release();
  }

  /** The width the node was laid out for. */
  public float getLayoutWidth()
  {
    return getWidth();
  }

  /** The top of the node in its parent. */
  public float getOffsetTop()
  {
    return getPosY();
  }

  public float getBoxHeight()
  {
    return getHeight();
  }
}
