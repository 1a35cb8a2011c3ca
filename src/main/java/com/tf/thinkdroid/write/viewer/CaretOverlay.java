/*
 * Draws the two selection handles over the page: a vertical caret line with a handle bitmap
 * hanging below it at the selection start, and a mirrored copy at the selection end. drawCaret
 * reads the current selection from the document and asks the root view for each end's rectangle.
 * It records the handle anchors in the fields so other code can hit-test them. For the start
 * anchor, updateVisibility compares the point with the scroll container's visible area.
 */
package com.tf.thinkdroid.write.viewer;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tf.thinkdroid.common.util.ImageUtil;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.StoryType;
import com.tf.write.model.TextRange;

import java.awt.Rectangle;

public class CaretOverlay {
  AndroidRootView view;

  private int bitmapWidth;
  private Paint caretPaint;
  private float bitmapOffsetX;
  /**
   * Start handle anchor from the last draw: the caret line's x and its bottom y, which is where
   * the handle bitmap hangs.
   */
  private int leftCaretX;
  private int leftCaretY;
  /**
   * End caret from the last draw: its x, its top and its bottom are all kept, unlike the start,
   * which keeps only the bottom.
   */
  private int rightCaretX;
  private int rightCaretY;
  private int rightCaretBottom;
  private float lineExtraY;

  /**
   * Written by updateVisibility, the first for the start anchor and the second for the end one.
   */
  private boolean leftVisible;
  private boolean rightVisible;
    
  private TFScrollView scrollView;

  /**
   * Re-reads the container on every call, so the result follows the current scroll position rather
   * than the one at construction.
   */
  private void updateVisibility(int x, int y, boolean left) {
    scrollView = view.getWriteActivity().getContainerView();
    int visibleX = scrollView.getScrollX();
    int visibleY = scrollView.getScrollY();
    WriteActivity act = view.getWriteActivity();
    
    float[] screenSize = PopupUtils.getScreenSize(act);
    
    int visibleRight;
    int visibleBottom; 
    // The visible rectangle is the scroll origin plus the screen size, with the two entries of
    // screenSize swapped between landscape and portrait.
    if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      visibleRight = (int)(visibleX + screenSize[0]);
      visibleBottom = (int)(visibleY + screenSize[1]);
    }
    else
    {
      visibleRight = (int)(visibleX + screenSize[1]);
      visibleBottom = (int)(visibleY + screenSize[0]);
    }
    
    // Bounds are strict: with the scroll at (0,0) and a visible width of 480, points at x 0 or x
    // 480 both count as hidden.
    boolean visible = (x > visibleX && y > visibleY && x < visibleRight && y < visibleBottom);
    
    if (left)
      leftVisible = visible;
    else
      rightVisible = visible;      
  }
  
  /**
   * Draws nothing unless there is a selection while the main story is being edited; each end is
   * drawn only if the view can give a rectangle for it.
   */
  public void drawCaret(CanvasPainter p) {
    WriteDocument doc = view.getDocument3();

    TextRange range = doc.getSelection().getRange();
    
    if (range != null && range.isSelection() && doc.getEditingStory() == 0) {
      int pos = range.getStoryIndex();
      StoryType storyType = (StoryType) doc.getStory(pos).getProperties().getStoryType();

      PageSectionLayout pageLayout = view.getRootPage();
      
      // The header or footer story that holds the selection is drawn only when it belongs to the
      // page currently shown, so handles do not appear on other pages.
      if (storyType == StoryType.HEADER || storyType == StoryType.FOOTER) {
        int currentPage = pageLayout.getCurrentIndex();
        
        PageNode currentPageNode = (PageNode)pageLayout.getChildAt(currentPage);
        
        boolean isSameStory = (storyType == StoryType.HEADER ? currentPageNode.getHeader()
            : currentPageNode.getFooter()).getTextStory().getStoryIndex() == pos;
        
        if (!isSameStory) {
          // cursor is in a different story
          return;
        }
      }
      
      Bitmap caret = ImageUtil.getCaretBitmap();
      bitmapWidth = caret.getWidth();

      Rectangle bounds;
      
      // The rectangle of the start offset with its bias; a null result skips the start handle but
      // not the end one.
      bounds = view.getRectForPosition(pos, range.getStartOffset(), range.getStartBias());
      
      if (bounds != null) {
        int cx = (int)bounds.getX();
        int cy = (int)bounds.getY();
        int cy2 = cy + (int)bounds.getHeight();
        
        // The line runs from the caret top to its bottom plus lineExtraY, stroked 3 pixels wide in
        // the caret colour.
        p.canvas.drawLine(cx, cy, cx, cy2+lineExtraY, p.strokePaint(ImageUtil.getCaretColor(), 3.0F));
        p.canvas.drawBitmap(caret, cx - bitmapOffsetX, cy2, caretPaint);
        
        // Only the start anchor's visibility is recomputed here.
        updateVisibility(cx, cy2, true);
        
        this.leftCaretX = cx;
        this.leftCaretY = cy2;
      }
      
      bounds = view.getRectForPosition(pos, range.getEndOffset(), range.getEndBias());
      if (bounds != null) {
        int cx = (int)bounds.getX();
        int cy = (int)bounds.getY();
        int cy2 = cy + (int)bounds.getHeight();
        
        this.rightCaretX = cx;
        this.rightCaretY = cy;
        this.rightCaretBottom = cy2;

        // the end handle is the mirrored start handle
        Matrix mirror = new Matrix();
        // A scale of -1 on x flips the handle horizontally; createBitmap with filtering builds the
        // mirrored copy at the caret bitmap's size.
        mirror.setScale(-1, 1);
        caret = Bitmap.createBitmap(caret, 0, 0, bitmapWidth, ImageUtil.getCaretHeight(), mirror, true);
        
        p.canvas.drawLine(cx, cy, cx, cy2+lineExtraY, p.strokePaint(ImageUtil.getCaretColor(), 3.0F));
        // Places the mirrored handle so it ends where the start handle begins: with width 40,
        // offset 0 and cx 100, it spans 60 to 100, while a start handle at 100 spans 100 to 140.
        p.canvas.drawBitmap(caret, cx - bitmapWidth + bitmapOffsetX, cy2, caretPaint);
      }
    }
  }
}
