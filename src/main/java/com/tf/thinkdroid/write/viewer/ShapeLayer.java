/*
 * Lays out and paints the shapes anchored in a header or footer story, on top of the text layout
 * inherited from BoxNode. Shapes reach the layer through containsItem, which sorts them into a
 * list of wrapped shapes (shape type 3) and a list of floating shapes (every other type).
 * pruneShapes drops stale shapes before each contextual line break. After each break the layer's
 * height, kept in extent, is recomputed, page-placed footer shapes are shifted by the growth, and
 * both lists are re-sorted by z order. Drawing paints wrapped shapes, then the text, then floating
 * shapes, and the floating shapes' wrap areas form the clip region that refresh caches.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Color;
import android.graphics.Paint;

import com.tf.drawing.PositionFormat;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.SectionProperties;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;

import app.layout.ClipRegions;
import app.layout.LayoutMetrics;
import app.layout.ShapeLayout;

public class ShapeLayer extends BoxNode implements app.layout.LayoutController {
    /**
     * Shapes of every type other than 3, drawn above the text; their wrap areas make up the clip
     * region. Null until the first such shape is added, and set back to null when pruning empties
     * it.
     */
    private ArrayList floatingShapes;
    /**
     * Shapes of type 3, drawn beneath the text; null when there are none, like floatingShapes.
     */
    private ArrayList wrappedShapes;
    /**
     * Clip region last built by refresh; getSelection returns it when not asked to rebuild.
     */
    private ClipRegions cachedArea;
    /**
     * Height settled by the last line break and reported by getHeight; the next break compares its
     * new height with this one to find how far a footer grew.
     */
    private float extent;
    /**
     * Element whose index picks the section properties in computeHeight, and which getElement
     * returns.
     */
    private com.tf.write.model.ModelElement range;
    private float offsetX;
    private float offsetY;
    
    /**
     * Painter alpha restored at the end of every drawLayer call.
     */
    private final int normalAlpha = 255;
    /**
     * Alpha used outside header/footer mode when the painter is not anti-aliased, so the layer is
     * drawn fainter than the normal 255.
     */
    private final int dimAlpha = 100;
    
    /**
     * Shared by every ShapeLayer: each drawLayer call sets it and draw clears it to null, so it
     * holds the renderer of the most recent draw.
     */
    private static PageNode renderer = null;
    
    /**
     * Creates a shape layer for the given model element.
     */
    public ShapeLayer(ViewNode headNode, com.tf.write.model.TextModel __document, com.tf.write.model.ModelElement _pn, float offsetX) {
        super(headNode, __document);
        this.floatingShapes = null;
        this.wrappedShapes = null;
        this.range = _pn;        
    }

    public static PageNode getRenderer() {
        return renderer;
    }

    public float getOffsetX() {
        return offsetX;
    }
    
    public float getOffsetY() {
        return offsetY;
    }
    
    public void setOffsetX(float x) {
        offsetX = x;
    }
    
    public void setOffsetY(float y) {
        offsetY = y;
    }

    @Override
    public com.tf.write.model.ModelElement getElement() {
        return range;
    }

    @Override
    public void refresh() {
        // Rebuilds the clip region from the floating shapes' wrap areas and keeps it for later
        // getSelection(false) calls; the cache becomes null when there are no floating shapes.
        cachedArea = getSelection(true);
    }

    /**
     * Returns the band between the margin and the header or footer distance. In vertical flow this
     * is the top margin minus the header distance, else the bottom margin minus the footer
     * distance. For example, a top margin of 1440 and a header distance of 720 give 720.
     */
    private int computeHeight() {
        SectionProperties sectionAtt = getDocument().getSectionTable()
                .getProperties(range.getIndex());
        return com.tf.write.model.DocumentConstants.FLOW_VERTICAL == getDocument().getLayoutInfo().getFlowType() ? sectionAtt
                .getTopMargin() - sectionAtt.getHeaderDistance()
                : sectionAtt.getBottomMargin() - sectionAtt.getFooterDistance();
    }

    @Override
    public int breakLine(int level, float startX, float startY, boolean fromStart) {
        int state = super.breakLine (level, startX, startY, fromStart);
        // When the superclass returns state 4, layout runs again through this class's own
        // breakLine, with the end offset of the last child passed as the level argument.
        if (state == 4) {
            state = breakLine(getChildAt(getChildCount() - 1).getEndOffset(), startX,
                    startY, fromStart);
        }
        // The layer is at least as tall as the margin band: with a band of 720 and content 500
        // high, the height is 720.
        float height = Math.max((float) computeHeight(), super.getHeight());
        // Must run before extent is overwritten, since the growth is the new height minus the old
        // one. A shrink gives a negative value and moves page-placed footer shapes up.
        keepPagePlaces(height - extent);
        extent = height;
        // Sorting comes last so both lists are in z order for drawing after any shapes were moved.
        layoutShapes();

        return state;
    }

    /**
     * A footer stands on the page's bottom: its origin, which its shapes were placed from, moves up by
     * what it grows, so a shape placed on the page and not with its text moves down as much in it.
     * (ShapeLayout places a shape vertically with the text when it is relative to the paragraph or line,
     * the position format's vertical relative 2 or 3, and else on the page.)
     */
    private void keepPagePlaces(float grown) {
        // Only the footer of a PageNode is adjusted; a header, or zero growth, leaves shapes where
        // they are.
        if (grown == 0 || !(getParent() instanceof PageNode) || ((PageNode) getParent()).getFooter() != this) {
            return;
        }
        for (ArrayList shapes : new ArrayList[] {floatingShapes, wrappedShapes}) {
            for (int i = 0; shapes != null && i < shapes.size(); i++) {
                TextboxShapeView shape = (TextboxShapeView) shapes.get(i);
                PositionFormat format = shape.getShape().getPositionFormat();
                // A shape without a position format counts as relative 0, so it moves with the
                // page.
                int relative = format != null ? format.getVerticalRelative() : 0;
                if (relative != 2 && relative != 3) {
                    // Example: when a footer grows by 200, a page-placed shape at y 50 moves to y
                    // 250.
                    shape.setPosition(shape.getPosX(), shape.getPosY() + grown);
                }
            }
        }
        // The clip region is built from the shapes' wrap areas, so it is rebuilt after they move.
        refresh();
    }
    
    @Override
    public int breakLineInContext(int startPage, float startX, float endY, 
            boolean fromStart, LayoutMetrics context, ContainerElement widgetElement) {
        // pruneShapes returns 0 in every path, so the superclass layout always runs after stale
        // shapes are dropped.
        int state = pruneShapes (startPage);
        if (state == 0) {
            state = super.breakLineInContext (startPage, startX, endY, fromStart, context, widgetElement);
        }
       
        float height = Math.max((float) computeHeight(), super.getHeight());
        keepPagePlaces(height - extent);
        extent = height;
        layoutShapes();

        return state;
    }
    
    /**
     * Orders each non-null list by the document's z order; drawShapes paints in list order, so
     * later entries draw over earlier ones.
     */
    private void layoutShapes() {
        if (floatingShapes != null) {
            ShapeLayout.sortByZOrder(floatingShapes, getDocument());
        }
        
        if (wrappedShapes != null) {
            ShapeLayout.sortByZOrder(wrappedShapes, getDocument());
        }
    }

    
    private void drawShapes(CanvasPainter _painter, Rectangle _clip, ArrayList shapes, float _x, float _y) {
        // Shape positions are relative to the layer, so the layer's own position is added to the
        // caller's origin.
        float x = _x + getPosX();
        float y = _y + getPosY();
        
        final int count = shapes.size();
        ViewNode shape;
        for (int i = 0; i < count; i++) {
            shape = (ViewNode) shapes.get(i);
            if (shape != null) {
                shape.draw(_painter, _clip, x, y);
            }
        }
    }
    
    private boolean addShape(ArrayList shapes, TextboxShapeView shape) {
        boolean added = false;
        
        // A view already in the list is not added again, and the method then returns false.
        if (!shapes.contains(shape)) {
            for (int loop=0; loop<shapes.size(); loop++) {
                // A different view whose content starts at the same offset is replaced in place,
                // keeping its drawing slot; otherwise the shape is appended.
                if (((TextboxShapeView) shapes.get(loop)).getContent().getStartOffset()==shape.getContent().getStartOffset()) {
                    shapes.set(loop, shape);
                    added = true;
                    break;
                }
            }
            
            if (!added) {
                shapes.add(shape);
                added = true;
            }
        }
        return added;
    }
    
    @Override
    public TextboxShapeView getViewerItem(com.tf.write.model.ModelElement _pn) {
        TextboxShapeView shapeItem;
        if (floatingShapes!=null) {
            Iterator i = floatingShapes.iterator();
            while (i.hasNext()) {
                shapeItem = (TextboxShapeView) i.next();
                // Matches by identity of the content element, checking floating shapes before
                // wrapped ones.
                if (shapeItem.getContent()==_pn) {
                    return shapeItem;
                }
            }
        }
       
        if (wrappedShapes!=null) {
            Iterator i = wrappedShapes.iterator();
            while (i.hasNext()) {
                shapeItem = (TextboxShapeView) i.next();
                if (shapeItem.getContent()==_pn) {
                    return shapeItem;
                }
            }
        }
        
        return null;
    }
    
    @Override
    public TextRange createRange(float _x, float _y, float _hintX, float _hintY) {
        TextRange result = null;
        TextRange shapeRange = null;
        
        boolean doHeaderFooter = getDocument().isHeaderFooterMode();
        
        // Shapes are hit-tested only in header/footer mode; otherwise only the superclass text
        // lookup runs.
        if (doHeaderFooter && (floatingShapes!=null)) {
            Iterator itr = floatingShapes.iterator();
            while (itr.hasNext()) {
                TextboxShapeView shape = (TextboxShapeView) itr.next();
                if (shape != null) {
                    float offsetX = getPosX();
                    float offsetY = getPosY();
                    // Puts the shape in the same space as the hint point: layer position plus
                    // shape position plus the caller's origin. With layer y 10, shape y 30 and _y
                    // 100, the shape spans from 140 down by its height.
                    float modelX = offsetX + (shape.getPosX() + _x);
                    float modelY = offsetY + (shape.getPosY() + _y);
                    float width  = shape.getWidth();
                    float height = shape.getHeight();
    
                    if (!(getDocument().isHeaderFooterMode()) 
                            || !((modelY <= _hintY) && (modelY + height > _hintY))) {
                        continue;
                    }
    
                    // The loop does not stop on a hit, so when shapes overlap, the last one in
                    // list order supplies the range.
                    if ((modelX <= _hintX) && (modelX + width > _hintX)) {
                        shapeRange = shape.createRange (getPosX()+_x, getPosY()+_y, _hintX, _hintY);
                    }
                }
            }
        }
        
        if (shapeRange != null) {
            result = shapeRange;
        } else {
            // Text is looked up only for a positive hint y; otherwise result stays null unless a
            // wrapped shape is hit below.
            if (_hintY > 0) result = super.createRange(_x, _y, _hintX, _hintY);
        }        
        
        // Wrapped shapes are checked only when the text lookup found nothing or only an
        // approximate position. A hit there replaces the text result.
        if (doHeaderFooter && (wrappedShapes != null) && ((result == null) || result.isApproximate())) {
            shapeRange = null;
            Iterator itr = wrappedShapes.iterator();
            while (itr.hasNext()) {
                TextboxShapeView shape = (TextboxShapeView) itr.next();
                if (shape != null) {
                    float offsetX = getPosX();
                    float offsetY = getPosY();
                    float modelX = offsetX + (shape.getPosX() + _x);
                    float modelY = offsetY + (shape.getPosY() + _y);
                    float width  = shape.getWidth();
                    float height = shape.getHeight();
        
                    if (!getDocument().isHeaderFooterMode()) {
                        continue;
                    }
                    if (!((modelY <= _hintY) && (modelY + height > _hintY))) {
                        continue;
                    }

                    if ((modelX <= _hintX) && (modelX + width > _hintX)) {
                        shapeRange = shape.createRange (getPosX()+_x, getPosY()+_y, _hintX, _hintY);
                    }
                }
            }
        }
        
        if (shapeRange != null) {
            result = shapeRange;
        }
        return result;
    }  
    
    @Override
    public ArrayList getItemsInRange(int _startOffsetInclude, int _endOffsetExclude, int _ownerID) {
        ArrayList shapesInRange = null;
        
        if (floatingShapes!=null) {
            Iterator itr = floatingShapes.iterator();
            while (itr.hasNext()) {
                TextboxShapeView shape = (TextboxShapeView) itr.next();
                ModelElement pn = shape.getContent();
                int itemStartOffset = pn.getStartOffset();
                int itemEndOffset   = pn.getEndOffset();               
                // Takes shapes of the given owner model whose content lies inside the half-open
                // range. For the range 10 to 20, content from 12 to 19 is taken but 12 to 20 is
                // not. Returns null, not an empty list, when nothing matches.
                if ((pn.getOwnerModel().getIndex() == _ownerID) && (_startOffsetInclude <= itemStartOffset) && (itemEndOffset < _endOffsetExclude)) {                   
                    if (shapesInRange==null) {
                        shapesInRange = new ArrayList();
                    }
                    shapesInRange.add(shape);
                } 
            }
        }
        
        if (wrappedShapes!=null) {
            Iterator itr = wrappedShapes.iterator();
            while (itr.hasNext()) {
                TextboxShapeView shape = (TextboxShapeView) itr.next();
                ModelElement pn = shape.getContent();
                int itemStartOffset = pn.getStartOffset();
                int itemEndOffset   = pn.getEndOffset();               
                if ((pn.getOwnerModel().getIndex() == _ownerID) && (_startOffsetInclude <= itemStartOffset) && (itemEndOffset < _endOffsetExclude)) {                   
                    if (shapesInRange==null) {
                        shapesInRange = new ArrayList();
                    }
                    shapesInRange.add(shape);
                } 
            }
        }
        
        return shapesInRange;
    }

    @Override
    public ClipRegions getSelection(boolean isRefresh) {
        int loop;
        ClipRegions clipArea = null;
        
        // Travel through all child shapes.
        if (floatingShapes != null) {
            // Rebuilds only on request or when nothing is cached; a null floating list yields null
            // even when a cache exists.
            if (isRefresh || (cachedArea == null)) {
                for (loop = 0; loop < floatingShapes.size(); loop++) {
                    Area area = ((TextboxShapeView) floatingShapes.get(loop)).getWrapArea();
                    if (area != null) {
                        Object ps = ((TextboxShapeView) floatingShapes.get(loop)).getShape();
                        int shapeWrappingType = ShapeLayout.getShapeType((com.tf.drawing.Shape) ps);
                        // Wrap areas of shape types 3 and 4 are left out of the clip region; every
                        // other type, 6 included, adds its area.
                        if (shapeWrappingType == 6) {
                            if (clipArea == null) {
                                clipArea = new ClipRegions();
                            }
                            clipArea.addArea(area);
                        } else if (shapeWrappingType != 3
                                && shapeWrappingType != 4) {
                            // Add the drawing shape's wrapping area into
                            // clipping area.
                            if (clipArea == null) {
                                clipArea = new ClipRegions();
                            }
                            clipArea.addArea(area);
                        }
                    }
                }
            } else {
                // The cached region object itself is returned to the caller.
                clipArea = cachedArea;
            }
        }
        
        return clipArea;
    }
    
    /**
     * Draws the shape layer
     * 
     * @param _painter CanvasPainter
     * @param _clip Clipping rectangle 
     * @param _x The absolute x coordinate
     * @param _y The absolute y coordinate
     */
    @Override
    public void draw(CanvasPainter _painter, Rectangle _clip, float _x, float _y) {
        // Passes a null renderer, which also clears the shared static renderer.
        drawLayer(_painter, _clip, _x, _y, null);
    }

    /**
     * Draws the shape layer
     * 
     * @param _painter CanvasPainter
     * @param _clip Clipping rectangle 
     * @param _x The absolute x coordinate
     * @param _y The absolute y coordinate
     * @param _renderer PageNode which is the renderer
     */
    public void drawLayer(
            CanvasPainter _painter, Rectangle _clip, float _x, float _y, PageNode _renderer) {
        
        // Set the renderer object
        renderer = _renderer;
        
        boolean doHeaderFooter = getDocument().isHeaderFooterMode();
        
        if (!doHeaderFooter) {
            if (!(_painter.isAntiAliased())) {
                // Outside header/footer mode, the whole layer, text included, is drawn at alpha
                // 100 when the painter is not anti-aliased.
                _painter.alpha = dimAlpha;
            }
        }
        
        // Draw the wrapped shapes first, then the page content,
        // and the floating shapes at last.
        if (wrappedShapes != null) {
            drawShapes(_painter, _clip, wrappedShapes, _x, _y);
        }
        
        // Text is drawn between the two shape lists, so wrapped shapes show beneath it and
        // floating shapes above it.
        super.draw(_painter, _clip, _x, _y);
        
        if (floatingShapes != null) {
            drawShapes(_painter, _clip, floatingShapes, _x, _y);
        }

        // Draw the selection border in header/footer mode
        if (doHeaderFooter && !_painter.isAntiAliased()) {
            drawSelectionBorder(_painter, _clip, _x, _y);
        }

        // Resets alpha even when it was not lowered, so the painter is left in its normal state
        // for later drawing.
        _painter.alpha = normalAlpha;
    }
       
    /**
     * Draws a dashed border around the layer.
     */
    private void drawSelectionBorder(CanvasPainter _painter, Rectangle _clip, float _x, float _y) {
        // The border is dashed, 3 units on and 3 off, with a stroke one unit wide.
        Paint borderPaint = _painter.configureStroke(Color.BLACK, 1.0f, 1.0f, 
                Paint.Join.BEVEL, Paint.Cap.SQUARE, new float[]{3.0f, 3.0f}, 0.0f);
        
        // The border starts one pixel up and left of the layer and is two pixels wider, so it
        // falls just outside the content horizontally; its height is not enlarged. A layer 100
        // pixels wide gets a border 102 wide.
        float x = com.tf.write.util.UnitUtils.toPixels(getPosX() + _x) - 1.0f;
        float y = com.tf.write.util.UnitUtils.toPixels(getPosY() + _y) - 1.0f;
        float width  = com.tf.write.util.UnitUtils.toPixels(getWidth());
        float height = com.tf.write.util.UnitUtils.toPixels(getHeight());
        width  += 2.0f * 1.0f;

        _painter.canvas.drawRect(x, y, x + width, y + height, borderPaint);
    }

    @Override
    public boolean containsItem(TextboxShapeView _shape) {
        boolean result = false;
        // Adds the shape rather than only testing for it: type 3 goes to the wrapped list and any
        // other type to the floating list, each list created on first use. The result is false
        // only when the same view is already in its list.
        if (ShapeLayout.getShapeType(_shape.getShape()) 
                == 3) {
            if (wrappedShapes == null) wrappedShapes = new ArrayList();
            result = addShape(wrappedShapes, _shape);
        } else {
            if (floatingShapes == null) floatingShapes = new ArrayList();
            result = addShape(floatingShapes, _shape);
        }
        return result;
    }
   
    /**
     * Walks each list from the end so removals do not shift entries still to be visited. A shape
     * is removed, from its list and from the children, when its content starts before _startOffset
     * or is empty, with start equal to end.
     */
    private int pruneShapes(int _startOffset) {
        boolean isRefresh = false;
        ArrayList myChildren = getChildren();
       
        if (floatingShapes != null) {
            ModelElement pn;
            for (int i=floatingShapes.size()-1; i>-1; i--) {
                TextboxShapeView svi = (TextboxShapeView) floatingShapes.get(i);
                pn = svi.getContent();
                int start = pn.getStartOffset ();
                int end = pn.getEndOffset ();
                if (start < _startOffset) {
                    floatingShapes.remove(svi);  
                    myChildren.remove (svi);
                    isRefresh = true;
                } else if (start == end) {
                    floatingShapes.remove(svi);
                    myChildren.remove (svi);
                    isRefresh = true;
                }
            }
            if (isRefresh) {
                // Only the floating list feeds the clip region, so only its removals trigger
                // refresh.
                refresh ();
                // An emptied list becomes null again, matching the lazy creation in containsItem.
                if (floatingShapes.size() == 0) floatingShapes = null;
            }
        }
        
        if (wrappedShapes != null) {
            isRefresh = false;
            ModelElement pn;
            for (int i=wrappedShapes.size()-1; i>-1; i--) {
                TextboxShapeView svi = (TextboxShapeView) wrappedShapes.get(i);
                pn = svi.getContent();
                int start = pn.getStartOffset ();
                int end = pn.getEndOffset ();
                if (start < _startOffset) {
                    wrappedShapes.remove(svi);
                    myChildren.remove (svi);
                    isRefresh = true;
                } else if (start == end) {
                    wrappedShapes.remove(svi);
                    myChildren.remove (svi);
                    isRefresh = true;
                }
            }
            if (isRefresh) {
                if (wrappedShapes.size() == 0) wrappedShapes = null;
            }
        }
        
        return 0;
    }
    

    @Override
    public float getHeight() {
        return extent;
    }

    /** The header or footer story the layer shows. */
    public com.tf.write.model.TextModel getTextStory() {
        return getStory();
    }
}
