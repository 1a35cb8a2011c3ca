package com.tf.thinkdroid.write.viewer;

import app.layout.LayoutConstants;
import app.layout.LayoutFactory;
import app.layout.PageFormatListener;
import app.layout.Pager;
import com.tf.common.util.algo.SparseArray;
import com.tf.write.model.DocumentConstants;
import com.tf.thinkdroid.write.WriteViewerActivity;
import com.tf.write.model.Affinity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ElementType;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * View element for one document section. Receives page format events.
 */
public class PageSectionLayout extends ContainerElement implements PageFormatListener {

   /** A shared text style instance. */
   static TextStyle sharedRenderer;

   /** True if updates are paused. */
   private volatile boolean    updatesPaused = false;
   /** Model layout. */
   private Pager              listener;
   /** List of viewer items mapped to their document model index. */
   private SparseArray         itemsByIndex;
   /** The maximal width among all child lines. */
   private float               maxWidth;
   /** The document model passed to the constructor. */
   private WriteDocument            document;

   /** The current page index (within section). */
   private int                 currentIndex                        = 0;

   /** Section properties. */
   private int[]               margins                             = { -1, -1, -1, -1, -1, -1 };

   /**
    * Creates a new view element corresponding to a page section in the document model.
    * 
    * @param document the document model
    * @param context the view host
    */
   public PageSectionLayout(WriteDocument document, ViewHost context) {
      super(null, context, document.getStory(document.getMainStoryIndex()).getRoot().getElement());
      maxWidth = 0f;
      itemsByIndex = new SparseArray();
      this.document = document;
      initLayout();
   }

   /**
    * Initializes shared components and metrics for layout.
    */
   private void initLayout() {
      // initialize shared renderer
      if (sharedRenderer == null) {
         // The shared style is static: it is built from the first model seen and reused unchanged
         // by later instances.
         sharedRenderer = TextStyle.fromSection(document);
      }

      // position of the section
      setPosX(LayoutConstants.minGap);
      setPosY(LayoutConstants.maxGap);
   }

   /**
    * Assure that {@link #listener} is not <code>null</code>
    */
   private void attachListener() {
      // Created lazily; this view registers as a page format listener only once.
      if (listener == null) {
         listener = LayoutFactory.createLayout(getContext());
         listener.addListener(this);
      }
   }

   // ============================ HIT TESTING ===========================

   /**
    * Returns the list item mapped to the given document model and range offset.
    * 
    * @param index the document model index
    * @param offset the document model range offset
    * @return the list item or <code>null</code> if not found
    */
   @Override
   public ListItemView hitTest(int index, int offset, Affinity affinity) {
	   ListItemView item;
	   // Main story offsets resolve through the child tree. Other stories, such as headers,
	   // footers and footnotes, resolve through itemsByIndex.
	   if (index == getDocument().getMainStoryIndex()) {
		   item = super.hitTest(index, offset, affinity);
	   }
	   else {
          // find BoxNode first using findItem()
          final BoxNode node = findItem(index, offset, affinity);
          item = node != null && getContext() != null ? node.hitTest(index, offset, affinity) : null;
	   }
       return item;
   }
   
   /**
    * Finds and returns the line by model index and offset. The index can be
    * either the section index, the header/footer text box index or the footnote text box.
    * 
    * @param index the model index
    * @param offset the model range offset
    * @return the corresponding block node or <code>null</code> if not found
    */
   public ViewNode getPageAt(int index, int offset) {
	  ViewNode result;
	  if (document.getMainStoryIndex() == index) {
         // binary search
         int lower = 0;
         // The binary search assumes children are ordered by offset with non-overlapping [start,
         // end) ranges. An offset at or past the last end yields null.
         int upper = getChildCount() - 1;
         int pivotIdx;
         int current;
         int start;
         int end;

         while (lower <= upper) {
            // Written this way so the midpoint cannot overflow int.
            pivotIdx = lower + (upper - lower) / 2;
            result = getChildAt(pivotIdx);

            // get start and end offsets
            start = result.getStartOffset();
            end = result.getEndOffset();

            // check if the item contains the offset
            if (offset >= start && offset < end) {
               // found item
            	return result;
            }

            // set next lower or upper index
            if (offset < start) {
               upper = pivotIdx - 1;
            } else {
               lower = pivotIdx + 1;
            }
         }
         
         // no item found
         result = null;
	   }
	   else {
         // check header/footer or footnote manager
	       final BoxNode root = getFirstItem(index);
	       result = LayoutUtils.findBlockAncestor(root);
	   }
	   return result;
   }
   
   /**
    * Creates a range for current clicked mouse position (x,y). If (x,y) is outside of the
    * child views, the first or last child view is used.
    * 
    * @param repX
    *           represented x position of this view
    * @param repY
    *           represented y position of this view
    * @param x
    *           x position of clicked mouse
    * @param y
    *           y position of clicked mouse
    * @return the created range or <code>null</code>
    */
   @Override
   public TextRange createRange(final float repX, final float repY, float x, float y) {
      // Converts to model units before comparing with child positions.
      x = UnitConverter.toModelUnits(x);
      y = UnitConverter.toModelUnits(y);
      
      //================= search in child views
      final float childBaseX = repX + getPosX();
      final float childBaseY = repY + getPosY();
      
      final int chlidCount = getChildCount();
      ViewNode child;
      
      //================== search between child views
      for (int i = 0; i < chlidCount; ++i) {
         child = getChildAt(i);
         if(child != null) {
            final float currentX = childBaseX + child.getPosX();
            final float currentY = childBaseY + child.getPosY();
            final float viewWidth = child.getWidth();
            final float viewHeight = child.getHeight();

            // for vertical view
            if (getDirection().isVertical() && currentY <= y && currentY + viewHeight > y) {
               // save current index
               setCurrentIndex(i);
               // A hit records the child index. getBounds tries that child first for headers,
               // footers and footnotes.
               return child.createRange(childBaseX, childBaseY, x, y);
            }
            // for horizontal view
            else if (getDirection().isHorizontal() && currentX <= x && currentX + viewWidth > x) {
               //save current index
               setCurrentIndex(i);
               return child.createRange(childBaseX, childBaseY, x, y);
            }
         }
      }
      
      //================= search at current view's left or right
      // if clicked point is out of child view, and (x,y) is left-top side of current view.
      if(getDirection().isVertical() && childBaseY > y || getDirection().isHorizontal() && childBaseX > x) {
         // Points before the view map to the first child and points past it map to the last. A
         // point inside the view that hits no child gets null.
         child = getChildAt(0);
         if(child != null) {
            setCurrentIndex(0);
            return child.createRange(childBaseX, childBaseY, x, y);
         }
      } 
      // else if (x, y) is right-bottom side of current view
      else if(getDirection().isVertical() && getHeight() + childBaseY < y || getDirection().isHorizontal() && getWidth() + childBaseX < x) {
         child = getChildAt(chlidCount - 1);
         if(child != null) {
            final int index = chlidCount - 1;
            setCurrentIndex(index);
            return child.createRange(childBaseX, childBaseY, x, y);
         }
      }
      
      return null;
   }
   
   /**
    * Returns the bounds of the given model offset.
    */
   @Override
   public java.awt.Rectangle getBounds(final float repX, final float repY, int index, int offset, Affinity affinity) {
      // if view is attached to footnote or header/footer
      final ElementType type = getDocument().getStory(index).getElement().getType(); 
      // search the BoxNode corresponding to the given model page and range offset
      final BoxNode item = findItem(index, offset, affinity);
      java.awt.Rectangle rect;
      // For headers, footers and footnotes, the child at currentIndex is tried first, then every
      // other child.
      if (type == DocumentConstants.HEADER_FOOTER || type == DocumentConstants.FOOTNOTE) {
         final ViewNode child = getChildAt(currentIndex);
         if(child != null && child.containsOffset(offset, affinity, index)) {
            final float x = getPosX() + repX;
            final float y = getPosY() + repY;
            
            rect = child.getBounds(x, y, index, offset, affinity);
         } else {
            // in case currentIndex is incorrect, should find the view with current offset
            for(int i = 0; i < getChildCount(); ++i) {
               if(i == currentIndex) continue;
               
               final ViewNode next = getChildAt(i);
               if(next != null && next.containsOffset(offset, affinity, index)) {
                  // find the bounds in this view
                  final float x = getPosX() + repX;
                  final float y = getPosY() + repY;
                  return next.getBounds(x, y, index, offset, affinity);
               }
            }

            rect = null;
         }
      } else {
         if (item != null) {
            rect = item.getBounds(repX, repY, index, offset, affinity);
         } else {
            // no corresponding item found: search child views
            rect = super.getBounds(repX, repY, index, offset, affinity);
            if (rect == null) {
               final float x = repX + getPosX();
               final float y = repY + getPosY();
               final int count = getChildCount();
               // search child view
               for (int i = 1; i < count; i++) {
                  final ViewNode view = getChildAt(i);
                  rect = view.getBounds(x, y, index, offset, affinity);
                  if (rect != null) {
                     return rect;
                  }
               }
               rect = null;
            }
         }
      }
      
      return rect;
   }
      
   /**
    * Add a new BoxNode item to {@link #itemsByIndex}.
    * 
    * @param index the model index
    * @param item the item to be added
    */
   public void addItem(int index, BoxNode item) {
      // Keeps one list per story index. Adding the same item twice has no effect.
      ArrayList list = (ArrayList) itemsByIndex.get(index);
      if (list == null) {
         list = new ArrayList();
         itemsByIndex.put(index, list);
      }
      if (!list.contains(item)) {
         list.add(item);
      }
   }
   
   /**
    * Removes the given item from {@link #itemsByIndex}.
    * 
    * @param item the item to be removed
    */
   public void removeItem(BoxNode item) {
      // Removes the item from the list of its story index. An emptied list is dropped, so findItem
      // and getFirstItem then return null.
      final int index = item.getModelElement().getStoryIndex();
      final ArrayList list = (ArrayList) itemsByIndex.get(index);
      if (list != null) {
         list.remove(item);
         
         // remove list if empty
         if (list.size() == 0) {
            itemsByIndex.remove(index);
         }
      }
   }

   @Override
   public void addChild(ViewNode box) {
      super.addChild(box);
      final ViewHost context = getContext();
      // The cursor is refreshed after a child is added so it follows the new layout. Read-only
      // views skip this.
      if (!context.isReadOnly() && context.getCursor() != null) {
         context.getCursor().refresh();
      }
   }
   
   /**
    * Draws the body section with its page/column format and lines.
    * 
    * @param painter draw target
    */
   @Override
   public void draw(CanvasPainter painter, Rectangle rs, float repX, float repY) {
      // abort drawing if updates are paused
      if (!updatesPaused) {
         final float x = repX +getPosX();
         final float y = repY + getPosY();
         
         // children
         final int count = getChildCount();
         view: for (int i = 0; i < count; i++) {
            final ViewNode view = getChildAt(i);
            if(view != null) {
               final float posX = x + view.getPosX();
               final float posY = y + view.getPosY();

               // The width is at least 1 so zero-width views still pass the visibility test.
               if (rs.intersects(posX, posY, Math.max(1f, view.getWidth()), view.getHeight())) {
                  view.draw(painter, rs, x, y);
               } else {
                  // abort if we are already left/above, no need to check the rest
                  final int vx = rs.x + rs.width;
                  final int vy = rs.y + rs.height;
                  // Children run top to bottom, so once one starts below the visible area, the
                  // rest do too.
                  if ((getDirection() == TextDirection.topToBottom && vy < posY) || 
                      (getDirection() == TextDirection.leftToRight && vx < posX)) {
                     break view;
                  }
               }
            }
         }
      }
   }

   /**
    * Reloads the margin values with the current section properties.
    * 
    * @param section the model section
    */
   public void loadMargins(ModelElement section) {
      SectionProperties props = document.getSectionTable().getProperties(section.getIndex());
      // Slots 0 to 5 hold these section values in this fixed order. Each slot stays -1 until
      // loaded.
      margins[0] = props.getFirstHeaderIndex();
      margins[1] = props.getEvenHeaderIndex();
      margins[2] = props.getDefaultHeaderIndex();
      margins[3] = props.getFirstFooterIndex();
      margins[4] = props.getEvenFooterIndex();
      margins[5] = props.getDefaultFooterIndex();
   }
   
   // ====================================================================================
   
   /**
    * Returns the height of this view computed from the position and the height of its last child view.
    */
   @Override
   public float getHeight() {
      float height = 0.0f;
      final int count = getChildCount();
      
      if (count > 0) {
         final ViewNode line = getChildAt(count - 1);
         final float posY = line.getPosY();
         // Bottom of the last child plus minGap twice. For example, a child at y 500, 100 high,
         // with minGap 10 gives 620. No children gives 0.
         height = posY + line.getHeight() + LayoutConstants.minGap * 2;
      }
      return height;
   }

   /**
    * Finds the item of a given index containing the given offset.
    * 
    * @param index the model index
    */
   public BoxNode findItem(int index, int offset, Affinity affinity) {
	  BoxNode result = null;
      ArrayList list = (ArrayList) itemsByIndex.get(index);

      if (list != null && list.size() > 0) {
    	 // BACKWARD affinity tests the character before the offset, so an offset at an item's end
    	 // still matches. Item [0, 10) with offset 10 backward tests 9. The first match in
    	 // insertion order wins.
    	 final int adjustedOffset = offset - (affinity == Affinity.BACKWARD ? 1 : 0);

    	 Iterator iter = list.iterator();
    	 while (iter.hasNext()) {
    		BoxNode item = (BoxNode) iter.next();
    		if (item.getStartOffset() <= adjustedOffset && item.getEndOffset() > adjustedOffset) {
    		   result = item;
    		   break;
    		}
    	 }
      }
      return result;
   }

   @Override
   public WriteDocument getDocument() {
      return document;
   }

   @Override
   public float getWidth() {
      return maxWidth;
   }

   @Override
   public void setWidth(float width) {
      attachListener();
      // The width goes to the pager instead of being stored; getWidth returns maxWidth, set by
      // pageFormatted.
      listener.attachView(this, width);
   }

   public BoxNode getFirstItem(int index) {
      BoxNode result = null;
      // search items stored in the sparse array
      ArrayList list = (ArrayList) itemsByIndex.get(index);
      if (list != null && list.size() > 0) {
         result = (BoxNode) list.get(0);
      }
      return result;
   }

   public void setPageHeight(float height) {
      attachListener();
      listener.detachView(this, height);
   }

   public int getMargin(int index) {
      // Valid slots are 0 to 5; any other index throws.
      return margins[index];
   }

   @Override
   public TextDirection getDirection() {
      return TextDirection.topToBottom;
   }

   @Override
   public void release() {
      if (listener != null) {
         listener.removeListener(this);
         listener.startLayout();
      }
      
      // After release, getListener or setWidth creates a fresh pager.
      listener = null;
      document = null;
      
      super.release();
   }
   
   public void layoutFrom(int startLineIndex) {

      int childCount = getChildCount();

      // A start index at or beyond the child count updates nothing.
      for (int i = startLineIndex; i < childCount; i++) {
    	 ViewNode child = children[i];
    	 child.onUpdate();
      }
      
   }

   public void setCurrentIndex(int currentIndex) {
      this.currentIndex = currentIndex;
   }
   
   public int getCurrentIndex() {
      return currentIndex;
   }

   @Override
   public void pageFormatted(int index) {
      // Page numbers are 1-based, so page n is child n-1. maxWidth includes the left offset on
      // both sides; for example, posX 20 and width 600 give 640.
      if(index <= this.getChildCount()){
         final ViewNode ln = getChildAt(index - 1);
         final boolean firstPage = (index == 1);
         final float width = ln.getWidth();
         if(firstPage){
            maxWidth = getPosX() * 2 + width;
            getContext().update();
         }else if (getPosX() * 2 + width > maxWidth) {
            maxWidth = getPosX() * 2 + width;
            getContext().update();
        }
      }
   }

   @Override
   public void onUpdate() {
      layoutFrom(0);
   }
   
   public void pauseUpdates() {
      // Volatile so a drawing thread sees the flag. While paused, draw paints nothing.
      updatesPaused = true;
   }
   
   public void resumeUpdates() {
      updatesPaused = false;
   }

   public boolean isUpdatePaused() {
      return updatesPaused;
   }

   public Pager getListener() {
      attachListener();
      return listener;
   }

   
   /** Once every page is formatted, the viewer builds its menus on the UI thread. */
   @Override
   public void pageAllFormatted() {
      ViewHost host = getContext();
      if (host instanceof AndroidRootView && ((AndroidRootView) host).getWriteActivity() instanceof WriteViewerActivity) {
         AndroidRootView root = (AndroidRootView) host;
         root.post(new FormatCompleteTask((WriteViewerActivity) root.getWriteActivity(), root));
      }
   }

   /** Registers a floating item under its story, to be found by story and offset. */
   public void putFloat(int storyId, FloatItem item) {
      addItem(storyId, (BoxNode) item);
   }

   public void addFloat(FloatItem item) {
      putFloat(item.getStory().getId(), item);
   }

   public int getCurrentPageIndex() {
      return getCurrentIndex();
   }

   public void setCurrentPageIndex(int index) {
      setCurrentIndex(index);
   }

   /** The page with the index, or null. */
   public ViewNode getPage(int index) {
      return getChildAt(index);
   }

   public int getPageCount() {
      return getChildCount();
   }

   /** Every page is laid out: the host shows the final layout. */
   public void completeLayout() {
      getContext().onLayoutChanged();
   }

   /** The margin left and right of the pages. */
   public float getSideMargin() {
      return getPosX();
   }

   /** The margin above the first page. */
   public float getTopMargin() {
      return getPosY();
   }

   public ViewNode getNodeAt(int index) {
      return getChildAt(index);
   }

   public Pager getPager() {
      return getListener();
   }

   /** Shows a story from its root element on. */
   public void setStory(ModelElement story) {
      model = story;
   }
}
