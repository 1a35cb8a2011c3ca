/*
 * Lays out and drives an Android spreadsheet viewer: a corner header, two column headers, two row
 * headers and four sheet panes arranged around a frozen split point, with a selection overlay and
 * a helper layer on top. All panes and headers share one SheetViewport, which refreshSheetView
 * re-initialises for the active sheet and hands to each of them. Incoming property events go
 * through propertyChange: handlePropertyChange acts on the names it knows and, unless it reports
 * them consumed, they go on to the viewport and then to the registered children via
 * PropertyChangeSupport. Outgoing events, including the pinch-zoom sequence built from the scale
 * detector callbacks, go through the PropertyEventListener set by setEventNotifier. setBook must
 * run before layout does anything, since it attaches the panes and sets the initialized flag that
 * onLayout checks.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tf.base.DebugLog;
import com.tf.base.Fragile;
import com.tf.cvcalc.doc.BookInfo;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ShapeContainer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ChildShapeList;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.RotationUtil;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.view.SheetHeaderView;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import tfm.event.PooledPropertyEvent;
import tfm.listener.PropertyEventListener;
import tfm.util.CellUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

/**
 * Implements both gesture listener interfaces itself; init wires the two detectors to this object,
 * and onTouchEvent feeds them every touch event.
 */
public class BookView extends ViewGroup implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener, Fragile, BookPropertyListener {

    /**
     * Pane indices passed to createSheetView and accepted by getSheetWidth and getSheetHeight. In
     * onLayout TOP_LEFT fills the frozen rectangle and BOTTOM_RIGHT fills the rest of the view,
     * and BOTTOM_RIGHT is the pane passed to scrollTo.
     */
    public static final int TOP_LEFT_SHEET_INDEX = 0;
    public static final int TOP_RIGHT_SHEET_INDEX = 1;
    public static final int BOTTOM_LEFT_SHEET_INDEX = 2;
    public static final int BOTTOM_RIGHT_SHEET_INDEX = 3;
    
    /**
     * Default clamp range applied by normalizeZoomFactor; setZoomLimits can replace it.
     */
    public static final float DEFAULT_MIN_ZOOM = 0.25f;
    public static final float DEFAULT_MAX_ZOOM = 2f;
    
    /**
     * One viewport shared by every pane and header after refreshSheetView; it supplies zoom,
     * scroll position and the right and bottom offsets that calcFrozenBounds adds to the header
     * sizes.
     */
    public SheetViewport viewGuide;
    public CVCalcBook book;
    public CVCalcSheet activeSheet;
    protected SheetHeaderView sheetHeader;
    protected HelperLayerView helperView;
    public SelectionView selectionView;
    protected SheetView topLeftSheet;
    protected SheetView topRightSheet;
    protected SheetView bottomLeftSheet;
    protected SheetView bottomRightSheet;
    /**
     * leftColHeader and topRowHeader are marked frozen and laid out over the frozen columns and
     * rows; rightColHeader and bottomRowHeader sit over the scrolling part, and their sizes are
     * what getHeaderHeight, getHeaderWidth and refreshViewArea use.
     */
    protected ColHeaderView leftColHeader;
    protected ColHeaderView rightColHeader;
    protected RowHeaderView topRowHeader;
    protected RowHeaderView bottomRowHeader;

    private float minZoomFactor = DEFAULT_MIN_ZOOM;
    
    private float maxZoomFactor = DEFAULT_MAX_ZOOM;
    
    /**
     * the visible area of the sheet within this view
     */
    protected Rectangle viewArea = new Rectangle();
    
    /**
     * Scratch objects reused by dragCellOntoViewport, onLayout and onPivotZoomChanged so those
     * paths do not allocate; their contents only hold until the next call that uses them.
     */
    private Point tempPoint = new Point();
    
    private Rect tempRect = new Rect();
    
    boolean isSelectionMode = false;
    
    /**
     * True while a second pointer is down; set by onTouchEvent and onScaleBegin, cleared when the
     * last pointer lifts, on cancel, or when one of two pointers lifts.
     */
    private boolean onPinch = false;
    
    /**
     * The same instance is passed to set for every pinch-zoom notification fired from the scale
     * callbacks.
     */
    protected PooledPropertyEvent event = new PooledPropertyEvent(this);
    
    /**
     * Fan-out to the helper layer, the four panes and the four headers, filled in the constructor
     * and used only by notifyChildren; the corner header and selection overlay are not registered.
     */
    private PropertyChangeSupport propChangeSupport;
    
    /**
     * Outgoing channel for events; while it is null, fireEvent drops everything.
     */
    private PropertyEventListener eventNotifier;
    
    /**
     * True between the pivotZoomStarted and pivotZoomAdjusted events; while set,
     * handlePropertyChange consumes incoming zoom events so they are not forwarded to the viewport
     * and children.
     */
    private boolean isPinchZoomAdjusting;

    /**
     * Builds every child view but attaches only the corner header; the panes, headers, selection
     * overlay and helper layer are added on the first setBook. The selection overlay starts
     * hidden.
     */
    public BookView(Context context) {
        super(context);
        setWillNotDraw(false);
        
        viewGuide = new SheetViewport();
        Context ctx = getContext();
        
        // create child views
        sheetHeader = createSheetHeaderView(ctx);
        helperView = new HelperLayerView(ctx);
        selectionView = createSelectionView(ctx);
        
        topLeftSheet = createSheetView(ctx, TOP_LEFT_SHEET_INDEX);
        topRightSheet = createSheetView(ctx, TOP_RIGHT_SHEET_INDEX);
        bottomLeftSheet = createSheetView(ctx, BOTTOM_LEFT_SHEET_INDEX);
        bottomRightSheet = createSheetView(ctx, BOTTOM_RIGHT_SHEET_INDEX);
        
        leftColHeader = createColHeaderView(ctx, 0);
        rightColHeader = createColHeaderView(ctx, 1);
        topRowHeader = createRowHeaderView(ctx, 0);
        bottomRowHeader = createRowHeaderView(ctx, 2);
        
        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);
        
        selectionView.setVisibility(GONE);
        
        // setup property change support
        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.addPropertyChangeListener(helperView);
        pcs.addPropertyChangeListener(topLeftSheet);
        pcs.addPropertyChangeListener(topRightSheet);
        pcs.addPropertyChangeListener(bottomLeftSheet);
        pcs.addPropertyChangeListener(bottomRightSheet);
        pcs.addPropertyChangeListener(topRowHeader);
        pcs.addPropertyChangeListener(bottomRowHeader);
        pcs.addPropertyChangeListener(leftColHeader);
        pcs.addPropertyChangeListener(rightColHeader);
        propChangeSupport = pcs;
        
        addView(sheetHeader);
        
        setDrawingCacheEnabled(false);
        
        isPinchZoomAdjusting = false;
        
        // Creates the gesture and scale detectors used by onTouchEvent; without them every touch
        // would throw inside onTouchEvent's try block and be reported as unhandled.
        init(context);
    }
    
    /**
     * Same construction as the context-only constructor, used when the view is inflated from XML.
     */
    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        
        viewGuide = new SheetViewport();
        Context ctx = getContext();
        
        // create child views
        sheetHeader = createSheetHeaderView(ctx);
        helperView = new HelperLayerView(ctx);
        selectionView = createSelectionView(ctx);
        
        topLeftSheet = createSheetView(ctx, TOP_LEFT_SHEET_INDEX);
        topRightSheet = createSheetView(ctx, TOP_RIGHT_SHEET_INDEX);
        bottomLeftSheet = createSheetView(ctx, BOTTOM_LEFT_SHEET_INDEX);
        bottomRightSheet = createSheetView(ctx, BOTTOM_RIGHT_SHEET_INDEX);
        
        leftColHeader = createColHeaderView(ctx, 0);
        rightColHeader = createColHeaderView(ctx, 1);
        topRowHeader = createRowHeaderView(ctx, 0);
        bottomRowHeader = createRowHeaderView(ctx, 2);
        
        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);
        
        selectionView.setVisibility(GONE);
        
        // setup property change support
        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.addPropertyChangeListener(helperView);
        pcs.addPropertyChangeListener(topLeftSheet);
        pcs.addPropertyChangeListener(topRightSheet);
        pcs.addPropertyChangeListener(bottomLeftSheet);
        pcs.addPropertyChangeListener(bottomRightSheet);
        pcs.addPropertyChangeListener(topRowHeader);
        pcs.addPropertyChangeListener(bottomRowHeader);
        pcs.addPropertyChangeListener(leftColHeader);
        pcs.addPropertyChangeListener(rightColHeader);
        propChangeSupport = pcs;
        
        addView(sheetHeader);
        
        setDrawingCacheEnabled(false);
        
        isPinchZoomAdjusting = false;
        
        init(context);
    }
    
    /**
     * Same construction again, passing the third argument on to the ViewGroup constructor.
     */
    public BookView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs, layout);
        setWillNotDraw(false);
        
        viewGuide = new SheetViewport();
        Context ctx = getContext();
        
        // create child views
        sheetHeader = createSheetHeaderView(ctx);
        helperView = new HelperLayerView(ctx);
        selectionView = createSelectionView(ctx);
        
        topLeftSheet = createSheetView(ctx, TOP_LEFT_SHEET_INDEX);
        topRightSheet = createSheetView(ctx, TOP_RIGHT_SHEET_INDEX);
        bottomLeftSheet = createSheetView(ctx, BOTTOM_LEFT_SHEET_INDEX);
        bottomRightSheet = createSheetView(ctx, BOTTOM_RIGHT_SHEET_INDEX);
        
        leftColHeader = createColHeaderView(ctx, 0);
        rightColHeader = createColHeaderView(ctx, 1);
        topRowHeader = createRowHeaderView(ctx, 0);
        bottomRowHeader = createRowHeaderView(ctx, 2);
        
        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);
        
        selectionView.setVisibility(GONE);
        
        // setup property change support
        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.addPropertyChangeListener(helperView);
        pcs.addPropertyChangeListener(topLeftSheet);
        pcs.addPropertyChangeListener(topRightSheet);
        pcs.addPropertyChangeListener(bottomLeftSheet);
        pcs.addPropertyChangeListener(bottomRightSheet);
        pcs.addPropertyChangeListener(topRowHeader);
        pcs.addPropertyChangeListener(bottomRowHeader);
        pcs.addPropertyChangeListener(leftColHeader);
        pcs.addPropertyChangeListener(rightColHeader);
        propChangeSupport = pcs;
        
        addView(sheetHeader);
        
        setDrawingCacheEnabled(false);
        
        isPinchZoomAdjusting = false;
        
        init(context);
    }
    
    /**
     * Factory hooks for the child views so subclasses can supply their own types; the int given to
     * the pane and header factories is forwarded unchanged.
     */
    protected SelectionView createSelectionView(Context ctx) {
        return new SelectionView(this, ctx);
    }
    
    protected SheetHeaderView createSheetHeaderView(Context ctx) {
        return new SheetHeaderView(ctx);
    }

    protected SheetView createSheetView(Context ctx, int index) {
        return new SheetView(this, ctx, index);
    }
    
    protected ColHeaderView createColHeaderView(Context ctx, int type) {
        return new ColHeaderView(ctx, type);
    }
    
    protected RowHeaderView createRowHeaderView(Context ctx, int type) {
        return new RowHeaderView(ctx, type);
    }
    
    /**
     * Hook run by onChangeActiveSheet after the viewport has been set up for the new sheet and
     * before relayout; empty here.
     */
    protected void afterChangeSheet() {
    }
    
    /**
     * Rejects zero, negatives (negative infinity included), positive infinity and NaN, so only
     * finite positive values reach the clamp or the zoom limits.
     */
    private static void checkZoomValue(float zoom) {
        if (zoom <= 0 || zoom == Float.POSITIVE_INFINITY || Float.isNaN(zoom)) {
            throw new IllegalArgumentException("invalid zoom value: " + zoom);
        }
    }
    
    /**
     * Called before switching to another sheet.
     */
    protected void saveCurrentSheetState() {
        // Reads activeSheet without a null check; onChangeActiveSheet only calls this when a sheet
        // was already active.
        if (activeSheet.getViewType() == 2) {
        }
    }
    
    /**
     * @return true if the event was fully handled here and must not be passed on to the children
     */
    protected boolean handlePropertyChange(String propName, PropertyChangeEvent evt) {
        boolean result = false;
        // movedBy wakes the scroll bars, which read the viewport through the compute*Scroll*
        // overrides, and repaints the selection overlay; it is not consumed, so the viewport and
        // children receive it too.
        if (propName == "movedBy") {
            awakenScrollBars();
            selectionView.invalidate();
        } else if (propName == "activeSheet") {
            CVCalcSheet sheet = (CVCalcSheet) evt.getNewValue();
            if (sheet != null) {
                onChangeActiveSheet(sheet);
            }
        } else if (propName == "activeBook") {
            // The activity cast requires this view to be hosted by CalcViewerActivity. Shape
            // bounds are recomputed for every sheet, and header caches are dropped unless the
            // activity is in out-of-memory view mode; the event is consumed, so the viewport and
            // children never receive it.
            updateShapeProperties();
            if (!((CalcViewerActivity) getContext()).isOutOfMemoryViewMode()) {
                leftColHeader.resetCache();
                rightColHeader.resetCache();
                topRowHeader.resetCache();
                bottomRowHeader.resetCache();
                
                leftColHeader.resetCache();
                topRowHeader.resetCache();
                rightColHeader.resetCache();
                bottomRowHeader.resetCache();
            }
            result = true;
        } else if (propName == "zoom") {
            // Consumed only during a pinch; otherwise it is passed on as usual.
            if (isPinchZoomAdjusting) {
                result = true;
            }
        } else if (propName == "pivotZoomStarted") {
            // The three pivotZoom events bracket a pinch: Started sets the adjusting flag,
            // Adjusting applies each intermediate zoom, and Adjusted applies the final one and
            // clears the flag. None of them is consumed, and setZoomFactor clamps their values
            // again.
            isPinchZoomAdjusting = true;
        } else if (propName == "pivotZoomAdjusting") {
            setZoomFactor(((Float) evt.getNewValue()).floatValue());
        } else if (propName == "pivotZoomAdjusted") {
            setZoomFactor(((Float) evt.getNewValue()).floatValue());
            isPinchZoomAdjusting = false;
        } else if (propName == "cheeeeeezzzzze") {
            // Shows the selection when the Boolean value is false and hides it when it is true.
            showSelection(!((Boolean) evt.getNewValue()).booleanValue());
        } else if (propName == "cellSelectionVisibility") {
            setCellSelectionVisible(((Boolean) evt.getNewValue()).booleanValue());
        } else if (propName == "x"
                || propName == "y"
                || propName == "sheetFrozen") {
            // Position or freeze changes move the split point, so the children are placed again
            // through onLayout.
            requestLayout();
        }
        return result;
    }
    
    /**
     * 
     * @param baseView
     * @param view
     * @param bounds if non null, the bounds will be filled. Otherwise, a new rectangle object will be created and returned.
     * @return a bounding rectangle of the given view relative to the base view
     */
    protected static Rectangle getBounds(ViewParent baseView, View view, Rectangle bounds) {
        // Starts from the view's rect in its own parent and adds the left and top of each ancestor
        // below baseView. Example: a 10x10 view at (5,5) inside a parent at (20,30) whose parent
        // is baseView gives (25,35,10,10). The walk also stops once it has added a parent whose
        // own parent is not a View, so a baseView that is not an ancestor yields coordinates
        // relative to the topmost view.
        if (bounds==null) {
            bounds = new Rectangle();
        }
        int l = view.getLeft();
        int t = view.getTop();
        bounds.setBounds(l, t, view.getRight()-l, view.getBottom()-t);
        
        View parent = (View) view.getParent();
        while (parent != baseView) {
            bounds.x += parent.getLeft();
            bounds.y += parent.getTop();
            
            if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
        
        return bounds;
    }
    
    /**
     * Computes the bounds of the frozen area, placed right after the headers.
     */
    private void calcFrozenBounds(int l, int t, int r, int b, Rect outRect) {
        // The result is the frozen quadrant: its top sits below the column header and its left
        // beside the row header, each extended by the viewport's offset. The row header's width is
        // requested for the height left below, b - bottom. Example with l = t = 0, header height
        // 20, bottom offset 100, header width 40 and right offset 150: (40,20)-(190,120). A zero
        // offset leaves the rect empty on that axis.
        SheetViewport vg = viewGuide;
        
        int top = t + rightColHeader.getHeaderHeight();
        int bottom = top + vg.getBottomOffset();
        
        int left = l + bottomRowHeader.getHeaderWidth(b-bottom);
        int right = left + vg.getRightOffset();
        
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
    
    private static void layoutProperly(View v, int left, int top, int right, int bottom) {
        // Always lays the view out, then hides it when the rect has no area, so a frozen pane or
        // header with nothing to show (for example left == right) becomes GONE instead of a
        // zero-width visible view.
        v.layout(left, top, right, bottom);
        if (left < right && top < bottom) {
            v.setVisibility(VISIBLE);
        } else {
            v.setVisibility(GONE);
        }
    }
    
    /**
     * Update property-related information on shapes.<br>
     * This method is called when the active book changes.
     */
    private void updateShapeProperties() {
        // Needs book to be set. A sheet with a chart document gets setChartDoc again with that
        // same document; otherwise every top-level shape's bounds are recomputed at zoom 1 through
        // rotateBounds. One viewport is created for the first sheet that has shapes and
        // re-initialised for later ones. Ends by firing bookPostprocessed with the book as source.
        CVCalcBook book = this.book;
        SheetViewport vg = null;
        int count = book.getSheetCount();
        for (int i=0;i<count;i++) {
            CVCalcSheet sheet = book.getSheet(i);
            ChartDoc chartDoc = sheet.getChartDoc();
            if (chartDoc != null) {
                sheet.setChartDoc(chartDoc);
            } else {
                ShapeList shapes = sheet.getShapeList();
                int shapeCount = shapes.getShapeCount();
                if (shapeCount > 0) {
                    vg = recycleViewGuide(vg, sheet, 1f);
                    for (int j = 0;j<shapeCount;j++) {
                        Shape shape = shapes.getShape(j);
                        Rectangle r = vg.getShapeRectangle(shape, true);
                        rotateBounds(vg, shape, r, null);
                    }
                }
            }
        }
        
        // fire the book postprocessed event
        fireEvent(PooledPropertyEvent.obtain(book, "bookPostprocessed", null, null));
    }
    
    protected SheetViewport recycleViewGuide(SheetViewport prev, CVCalcSheet sheet, float zoom) {
        // Returns prev re-initialised for the sheet and zoom, or a new viewport when prev is null,
        // so a loop can share one instance.
        if (prev == null) {
            prev = new SheetViewport(this, sheet, zoom);
        } else {
            prev.init(this, sheet, zoom);
        }
        return prev;
    }
    
    protected void fireEvent(PropertyChangeEvent e) {
        if (eventNotifier != null) {
            eventNotifier.fireEvent(e);
        }
    }

    public void refreshSheetView(CVCalcSheet sheet) {
        // Re-initialises the shared viewport at the sheet's stored scale and gives that same
        // instance to all four panes and four headers, so their zoom and scrolling stay
        // consistent; also loads the sheet's selection into the overlay.
        SheetViewport vg = viewGuide;
        float zoom = sheet.getScale();
        vg.init(this, sheet, zoom);
        selectionView.setRange(sheet.getSelection());
        topLeftSheet.setViewGuide(vg);
        topRightSheet.setViewGuide(vg);
        bottomLeftSheet.setViewGuide(vg);
        bottomRightSheet.setViewGuide(vg);
        topRowHeader.setViewGuide(vg);
        bottomRowHeader.setViewGuide(vg);
        leftColHeader.setViewGuide(vg);
        rightColHeader.setViewGuide(vg);
    }
    
    private void init(Context context) {
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
    }
    
    private void onChangeActiveSheet(CVCalcSheet sheet) {
        CVCalcSheet activeSheet = this.activeSheet;
        // When no sheet was active, the first test is already true, so getSheetIndex is never
        // called on null and saveCurrentSheetState is skipped.
        if (activeSheet != sheet || activeSheet.getSheetIndex() == sheet.getSheetIndex()) {
            if (activeSheet != null) {
                saveCurrentSheetState();
            }
            // The field is set before refreshSheetView so getCurrentSheet returns the new sheet
            // during the afterChangeSheet hook and the relayout that follows.
            this.activeSheet = sheet;
            refreshSheetView(sheet);
            afterChangeSheet();
            requestLayout();
        }
    }
    
    private void notifyChildren(PropertyChangeEvent evt) {
        propChangeSupport.firePropertyChange(evt);
    }
    
    /**
     * Snapshot taken in onScaleBegin with the zoom and focus point at the start of the gesture;
     * reused across pinches. It is null until the first pinch, and onScale and onScaleEnd do
     * nothing while it is null.
     */
    private PivotZoomState pivotZoomInfo;
    private ScaleGestureDetector scaleDetector;
    /**
     * Finger span at the start of the pinch, truncated to whole pixels; the divisor of the zoom
     * ratio.
     */
    private float distanceOnPinch;
    
    /**
     * Copy of a pivot state made by onPivotZoomInit and read by onPivotZoomChanged, which
     * dereferences it without a null check, so onPivotZoomInit must run first.
     */
    PivotZoomState lastZoomInfo;
    
    /**
     * Applies a new zoom and, on each axis flagged in the hint (bit value 1 horizontal, 2
     * vertical), scrolls so the remembered cell point keeps its screen offset; unflagged axes keep
     * the current scroll. Nothing happens when the zoom equals the one recorded in lastZoomInfo.
     */
    private void onPivotZoomChanged(float scaleFactor) {
        final PivotZoomState lastZoomInfo = this.lastZoomInfo;
        if (lastZoomInfo.zoom != scaleFactor) {
            int headerW = getHeaderWidth();
            int headerH = getHeaderHeight();
            
            // Read before setZoomFactor so any change to these offsets caused by the zoom can be
            // subtracted from the target scroll below.
            int oldX = viewGuide.getRightOffset();
            int oldY = viewGuide.getBottomOffset();
            
            setZoomFactor(scaleFactor);
            final SheetViewport vg = viewGuide;

            int hint = lastZoomInfo.hint;
            boolean leftFrozen = (hint & 1) != 0;
            boolean topFrozen = (hint & 2) != 0;
            
            int borderWidth = 0;
            int borderHeight = 0;
            
            // borderWidth ends up as tempRect.left - headerW. Because calcFrozenBounds receives
            // getLeft() and getTop(), this gap includes the view's own offset in its parent as
            // well as any difference between the header widths.
            if (leftFrozen || topFrozen) {
                Rect tempRect = this.tempRect;
                calcFrozenBounds(getLeft(), getTop(), getRight(), getBottom(), tempRect);
                borderWidth -= headerW - tempRect.left;
                borderHeight -= headerH - tempRect.top;
            }
            
            int xPos, yPos;
            if (!leftFrozen) {
                xPos = vg.getScrollX();
            } else {
                // Target = pixel from colEndPixel for the pivot column, plus the pivot's fraction
                // of that column's width, minus the pivot's screen offset, minus how much the
                // right offset shrank. Example: colEndPixel 300, width 80, colRatio 0.5, offsetX
                // 100, no border and no offset change gives 300 + 40 - 100 = 240.
                xPos = (int) (borderWidth + vg.colEndPixel(lastZoomInfo.col, false) + vg.getColWidth(lastZoomInfo.col, false) * lastZoomInfo.colRatio) - lastZoomInfo.offsetX
                        - (oldX - vg.getRightOffset());
            }
            
            if (!topFrozen) {
                yPos = vg.getScrollY();
            } else {
                // Same computation on the vertical axis, using the pivot row, rowRatio, offsetY
                // and the change in the bottom offset.
                yPos = (int) (vg.rowEndPixel(lastZoomInfo.row, false) + borderHeight + vg.getRowHeight(lastZoomInfo.row, false) * lastZoomInfo.rowRatio) - lastZoomInfo.offsetY
                        - (oldY - vg.getBottomOffset());
            }
            
            // Moves the viewport directly rather than through a pane's scrollTo.
            vg.fireMovedBy(xPos, yPos);
        }
    }
    
    private void onPivotZoomInit(PivotZoomState zoomState) {
        // Copies the given state into lastZoomInfo, allocating it on first use, so later changes
        // to the caller's object do not affect onPivotZoomChanged.
        if (lastZoomInfo == null) {
            lastZoomInfo = new PivotZoomState();
        }
        final PivotZoomState lastZoomInfo = this.lastZoomInfo;
        lastZoomInfo.copyFrom(zoomState);

        int x = lastZoomInfo.offsetX;
        int y = lastZoomInfo.offsetY;
        
        int hint = lastZoomInfo.hint;
        if ((hint & 1) != 0) {
            x += getHeaderWidth() + viewGuide.getRightOffset();
        }
        if ((hint & 2) != 0) {
            y += getHeaderHeight() + viewGuide.getBottomOffset();
        }
    }
    
    /**
     * Recalculate shape's bounds after considering its groups and rotations.
     * 
     * @param vg
     * @param shape
     * @param baseRect
     *          specifies a bounding box to transform
     * @param resultRect
     *          if this is specified, the shape's bounds are stored relative to this bounding box
     */
    private static void rotateBounds(SheetViewport vg, Shape shape, Rectangle baseRect, Rectangle resultRect) {
        // Recursive. When the rotation requires it, baseRect's width and height are swapped in
        // place first. Each child of a group, or each shape in a chart's document, then has its
        // ChildBounds resolved against this swapped rect and is processed with it as resultRect,
        // so it is stored as a ratio of the parent. Only the top-level call, where resultRect is
        // null, converts back to sheet shape bounds through the viewport.
        if (RotationUtil.needsSwap(shape.getRotation())) {
            RotationUtil.swapDimensions(baseRect);
        }
        
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape) shape;
            ChildShapeList shapes = groupShape.getChildShapes();
            Shape curShape;
            ChildBounds childBounds;
            for (int i = 0;i < shapes.getShapeCount();i++) {
                curShape = shapes.getShape(i);
                // The cast requires every child shape to carry ChildBounds; any other type throws
                // ClassCastException.
                childBounds = (ChildBounds) curShape.getBounds();
                rotateBounds(vg, curShape, childBounds.resolve(baseRect), baseRect);
            }
            
        } else if (shape instanceof ChartShape) {
            ChartShape chartShape = (ChartShape) shape;
            ShapeContainer shapeCon = chartShape.getChartDoc();
            
            if (shapeCon != null) {
                ShapeList shapeCont = shapeCon.getShapeList();
                int count = shapeCont.getShapeCount();
                Shape curShape;
                ChildBounds childBounds;
                for (int i = 0;i < count; i++) {
                    curShape = shapeCont.getShape(i);
                    childBounds = (ChildBounds) curShape.getBounds();
                    rotateBounds(vg, curShape, childBounds.resolve(baseRect), baseRect);
                }
            }
        }
        
        IClientBounds bounds;
        if (resultRect == null) {
            bounds = vg.toShapeBounds(baseRect, true);
        } else {
            RatioBounds ratioBounds = com.tf.drawing.util.BoundsUtil.toRatioBounds(resultRect, baseRect);
            bounds = new ChildBounds(ratioBounds);
        }
        shape.setBounds(bounds);
    }
    
    /**
     * Lays out the children right away using the last known bounds.
     */
    public void doLayoutImmediately() {
        // Sets initialized and replays onLayout with the bounds saved by the last full onLayout
        // pass; before any such pass they are all zero.
        initialized = true;
        onLayout(true, leftBound, topBound, rightBound, bottomBound);
    }
    
    /**
     * Custom property listener for child views.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The viewport handles an unconsumed event before the children do, so children that read
        // it during the event see its updated state.
        if (!handlePropertyChange(evt.getPropertyName(), evt)) {
            viewGuide.propertyChange(evt);
            notifyChildren(evt);
        }
    }
    
    /**
     * Set the event notifier of this view and of its header and sheet views.
     */
    public void setEventNotifier(PropertyEventListener eventNotifier) {
        // The same notifier goes to the four headers and the four panes; the corner header,
        // selection overlay and helper layer do not receive it.
        this.eventNotifier = eventNotifier;
        
        topRowHeader.setEventNotifier(eventNotifier);
        bottomRowHeader.setEventNotifier(eventNotifier);
        leftColHeader.setEventNotifier(eventNotifier);
        rightColHeader.setEventNotifier(eventNotifier);
        
        topLeftSheet.setEventNotifier(eventNotifier);
        topRightSheet.setEventNotifier(eventNotifier);
        bottomLeftSheet.setEventNotifier(eventNotifier);
        bottomRightSheet.setEventNotifier(eventNotifier);
    }
    
    /** Set the finder and find the common parent of it and this BookView. */
    public void setFinder(FinderView newFinder) {
        // A null or unchanged finder is ignored, so the finder cannot be cleared here.
        // commonParent is the view that refreshViewArea measures both views against.
        if (newFinder != null && newFinder != finder) {
            finder = newFinder;
            commonParent  = ViewUtils.findCommonParent(this, newFinder);
        }
    }
    
    /**
     * Last bounds passed to onLayout, kept for doLayoutImmediately. initialized blocks onLayout
     * until setBook or doLayoutImmediately sets it.
     */
    private int leftBound, topBound, rightBound, bottomBound;
    private boolean initialized;
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Returns before any child is placed until a book has been set.
        if (!initialized) {
            return;
        }
        leftBound = l;
        topBound = t;
        rightBound = r;
        bottomBound = b;
        
        int width = r - l;
        int height = b - t;
        
        Rect tempRect = this.tempRect;
        // Origin 0,0 because children are positioned in this view's own coordinates.
        calcFrozenBounds(0, 0, width, height, tempRect);
        
        int left = tempRect.left;
        int top = tempRect.top;
        int right = tempRect.right;
        int bottom = tempRect.bottom;
        
        // layout helper view
        helperView.layout(0, 0, width, height);
        
        // In right-to-left sheets the selection overlay, corner header, scrolling row and column
        // headers and bottom-right pane are mirrored to the other edge; leftColHeader, the frozen
        // panes and the bottom-left and top-right panes keep left-to-right positions.
        if (getCurrentSheet().isRightToLeft() == true) { // RTL
            selectionView.layout(0, top, width, height);
            sheetHeader.layout(width - left, 0, width, top);
            bottomRowHeader.layout(width - left, bottom, width, height);
            rightColHeader.layout(0, 0, width - left, top);
            bottomRightSheet.layout(0, bottom, width - left, height);
        } else {
            selectionView.layout(left, top, width, height);
            sheetHeader.layout(0, 0, left, top);
            bottomRowHeader.layout(0, bottom, left, height);
            rightColHeader.layout(right, 0, width, top);
            bottomRightSheet.layout(right, bottom, width, height);
        }
        
        // layout subviews
        layoutProperly(leftColHeader, left, 0, right, top);
        
        if (getCurrentSheet().isRightToLeft() == true) { // RTL
            // The mirrored frozen row header is sized from its current width, that is, the width
            // it got in the previous layout pass.
            layoutProperly(topRowHeader, width - (topRowHeader.getWidth()), top, width, bottom);
        } else {
            layoutProperly(topRowHeader, 0, top, left, bottom);
        }
        layoutProperly(bottomLeftSheet, left, bottom, right, height);
        layoutProperly(topRightSheet, right, top, width, bottom);
        layoutProperly(topLeftSheet, left, top, right, bottom);
        
        // A zero coordinate tells the helper layer that there is no split on that axis.
        helperView.setFrozenPoint(right == left ? 0 : right, bottom == top ? 0 : bottom);
        helperView.invalidate();
        
        selectionView.invalidate();
    }
    
    /**
     * The six scroll overrides feed View's scrollbar drawing from the viewport: extent, offset and
     * range for columns and for rows.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        return viewGuide.getColBase();
    }
    
    @Override
    protected int computeHorizontalScrollOffset() {
        return viewGuide.getColScrollOffset();
    }
    
    @Override
    protected int computeHorizontalScrollRange() {
        return viewGuide.getColMaxScroll();
    }
    
    @Override
    protected int computeVerticalScrollExtent() {
        return viewGuide.getRowBase();
    }
    
    @Override
    protected int computeVerticalScrollOffset() {
        return viewGuide.getRowScrollOffset();
    }
    
    @Override
    protected int computeVerticalScrollRange() {
        return viewGuide.getRowMaxScroll();
    }
    
    public void ensureVisibleSheet() {
        // If the active sheet is hidden, the next visible sheet is chosen, or the previous one
        // when none follows; if neither exists, the negative index is passed on as is.
        if (activeSheet.isHidden()) {
            int idx = activeSheet.getSheetIndex();
            
            int next = book.getNextVisibleSheet(idx);
            if (next < 0) {
                next = book.getPrevVisibleSheet(idx);
            }
            selectSheet(next);
        }
    }
    
    public CVCalcBook getBook() {
        return book;
    }
    
    /**
     * Refresh current visible rectangle.
     */
    protected void refreshViewArea() {
        // The result excludes the scrolling headers and, when a finder is shown inside this view,
        // the finder itself.
        int thisH = getHeight();
        int thisW = getWidth();
        
        int fixedW = bottomRowHeader.getWidth();
        int fixedH = rightColHeader.getHeight();
        
        Rectangle r = this.viewArea;
        // Without a visible finder the area is the whole view minus the header width and height,
        // with origin 0,0.
        if (!isFinderShown()) {
            r.x = 0;
            r.y = 0;
            r.width = thisW - fixedW;
            r.height = thisH - fixedH;
        } else {
            // Both rects are measured against commonParent so they share one coordinate space; r
            // is filled first with the finder's bounds, then with this view's.
            getBounds(commonParent, finder, r);
            int finderX = r.x;
            int finderY = r.y;
            int finderW = r.width;
            int finderH = r.height;
            
            getBounds(commonParent, this, r);
            // A finder that does not lie wholly inside this view is treated as if it were hidden.
            if (!r.contains(finderX, finderY, finderW, finderH)) {
                r.x = 0;
                r.y = 0;
                r.width = thisW - fixedW;
                r.height = thisH - fixedH;
            } else {
                int dx = finderX - r.x;
                int dy = finderY - r.y;
                // Keeps the larger free strip. With more height than width left over, the strip
                // above or below the finder is used at full width; otherwise the strip left or
                // right of it at full height. Example: view height 800 and a 200-high finder at dy
                // 100 leave 100 above and 500 below, so the area becomes y 300, height 500.
                if (thisH - finderH > thisW - finderW) {
                    r.width = thisW;
                    
                    if (dy > thisH - dy - finderH) {
                        r.y = 0;
                        r.x = 0;
                        r.height = dy;
                    } else {
                        r.x = 0;
                        r.y = dy + finderH;
                        r.height = thisH - r.y;
                    }
                } else {
                    r.height = thisH;
                    
                    if (dx > thisW - dx - finderW) {
                        r.y = 0;
                        r.x = 0;
                        r.width = dx;
                    } else {
                        r.x = dx + finderW;
                        r.y = 0;
                        r.width = thisW - r.x;
                    }
                }
                
                // Any part of the strip lying under a header is cut off and the origin reset to 0;
                // a strip at x 0 with header width 40 loses 40 pixels of width.
                if (r.x < fixedW) {
                    int minx = r.x;
                    
                    r.width -= fixedW - minx;
                    r.x = 0;
                }
                
                if (r.y < fixedH) {
                    int miny = r.y;
                    
                    r.height -= fixedH - miny;
                    r.y = 0;
                }
            }
        }
    }
    
    public boolean dragCellOntoViewport(int row, int col) {
        return dragCellOntoViewport(row, col, true);
    }
    
    public boolean dragCellOntoViewport(int row, int col, int lrInset, int tbInset) {
        return dragCellOntoViewport(row, col, lrInset, tbInset, true);
    }
    
    public boolean dragCellOntoViewport(int row, int col, boolean includeScrollBar) {
        return dragCellOntoViewport(row, col, 0, 0, includeScrollBar);
    }
    
    /**
     * Scroll this view so that the given cell lies within the visible area, inset by the given margins.
     * @param row
     * @param col
     * @return true if the scroll position changed
     */
    public boolean dragCellOntoViewport(int row, int col, int lrInset, int tbInset, boolean includeScrollBar) {
        // Insets shrink the area on both sides (the shift by 1 doubles them): lrInset 10 turns x
        // 0, width 500 into x 10, width 480, and zero or negative insets are ignored. toCellPoint
        // gives the scroll position that brings the cell into that area. A scroll happens only
        // when this differs from the current position, through the bottom-right pane's scrollTo
        // when includeScrollBar is set, otherwise by moving the viewport directly.
        refreshViewArea();
        Rectangle r = this.viewArea;
        if (lrInset > 0) {
            r.x += lrInset;
            r.width -= (lrInset<<1);
        }
        if (tbInset > 0) {
            r.y += tbInset;
            r.height -= (tbInset<<1);
        }
        
        SheetViewport vg = viewGuide;
        Point p = vg.toCellPoint(row, col, r, tempPoint);
        
        if (vg.getScrollX() != p.x
                || vg.getScrollY() != p.y) {
            if (includeScrollBar) {
                vg.scrollTo(bottomRightSheet, p.x, p.y);
            } else {
                vg.fireMovedBy(p.x, p.y);
            }
            return true;
        }
        
        return false;
    }
    
    /**
     * Same as {@link #dragCellOntoViewport(int, int, int, int, boolean)}, but computes the target position for a selection.
     * @param row
     * @param col
     * @return true if the scroll position changed
     */
    public boolean dragCellOntoViewportForSelection(int row, int col, int lrInset, int tbInset, boolean includeScrollBar) {
        // Same steps as dragCellOntoViewport, except that the target scroll position comes from
        // toCellPointBottom.
        refreshViewArea();
        Rectangle r = this.viewArea;
        if (lrInset > 0) {
            r.x += lrInset;
            r.width -= (lrInset<<1);
        }
        if (tbInset > 0) {
            r.y += tbInset;
            r.height -= (tbInset<<1);
        }
        
        SheetViewport vg = viewGuide;
        Point p = vg.toCellPointBottom(row, col, r, tempPoint);
        
        if (vg.getScrollX() != p.x
                || vg.getScrollY() != p.y) {
            if (includeScrollBar) {
                vg.scrollTo(bottomRightSheet, p.x, p.y);
            } else {
                vg.fireMovedBy(p.x, p.y);
            }
            return true;
        }
        
        return false;
    }
    
    public void dragColToLeft(int col) {
        // Acts only while the selection overlay is visible; scrolls horizontally to
        // colEndPixel(col, true) and keeps the vertical position.
        if (isSelectionShown()) {
            refreshViewArea();
            
            SheetViewport vg = viewGuide;
            int x = vg.colEndPixel(col, true);
            int y = vg.getScrollY();
            
            vg.scrollTo(bottomRightSheet, x, y);
        }
    }
    
    public void dragRowToTop(int row) {
        // Acts only while the selection overlay is visible; scrolls vertically to rowEndPixel(row,
        // true) and keeps the horizontal position.
        if (isSelectionShown()) {
            refreshViewArea();
            
            SheetViewport vg = viewGuide;
            int x = vg.getScrollX();
            int y = vg.rowEndPixel(row, true);
            
            vg.scrollTo(bottomRightSheet, x, y);
        }
    }

    public String getCellContent(int row, int col) { 
        return CellUtils.getCellText(activeSheet, row, col);
    }
    
    public CVCalcSheet getCurrentSheet() { return activeSheet; }
    
    public int getFirstVisibleCol() {
        return viewGuide.getFirstCol();
    }
    
    public int getFirstVisibleRow() {
        return viewGuide.getFirstRow();
    }
    
    protected FinderView finder;
    protected ViewParent commonParent;
    
    /**
     * These are the laid-out sizes of the scrolling-side headers, so both are 0 before the first
     * layout pass.
     */
    public int getHeaderHeight() {
        return rightColHeader.getHeight();
    }
    
    public int getHeaderWidth() {
        return bottomRowHeader.getWidth();
    }
    
    public Point getLocationOnView(int row, int col, Point dst) {
        // Creates a Point when dst is null.
        if (dst == null) {
            dst = new Point();
        }
        
        CVCalcSheet sheet = activeSheet;
        int x, y;
        
        SheetViewport vg = viewGuide;
        // Starts from the viewport's pixel position plus the header size, then adds the frozen
        // pane size for cells at or past the split, but only while that pane is shown. Example:
        // colPixelAt 120, header width 40, and a column past splitX with a 150-wide bottom-left
        // pane gives x 310.
        x = vg.colPixelAt(col) + bottomRowHeader.getWidth();
        y = vg.rowPixelAt(row) + rightColHeader.getHeight();
        
        // add the frozen panes when they are visible
        if (col >= sheet.getSplitX()
                && bottomLeftSheet.getVisibility() == VISIBLE) {
            x += bottomLeftSheet.getWidth();
        }
        if (row >= sheet.getSplitY()
                && topRightSheet.getVisibility() == VISIBLE) {
            y += topRightSheet.getHeight();
        }
        
        dst.x = x;
        dst.y = y;
        
        return dst;
    }
    
    public float getMaxZoomFactor() {
        return maxZoomFactor;
    }
    
    public float getMinZoomFactor() {
        return minZoomFactor;
    }
    
    public int getSheetHeight(int idx) {
        // Any other index returns 0; sizes come from the last layout pass. getSheetWidth follows
        // the same rule.
        if (idx == BOTTOM_RIGHT_SHEET_INDEX) {
            return bottomRightSheet.getHeight();
        } else if (idx == TOP_RIGHT_SHEET_INDEX) {
            return topRightSheet.getHeight();
        } else if (idx == BOTTOM_LEFT_SHEET_INDEX) {
            return bottomLeftSheet.getHeight();
        } else if (idx == TOP_LEFT_SHEET_INDEX) {
            return topLeftSheet.getHeight();
        }
        
        return 0;
    }

    public SheetViewport getSheetViewGuide() {
        return viewGuide;
    }
    
    public int getSheetWidth(int idx) {
        if (idx == BOTTOM_RIGHT_SHEET_INDEX) {
            return bottomRightSheet.getWidth();
        } else if (idx == TOP_RIGHT_SHEET_INDEX) {
            return topRightSheet.getWidth();
        } else if (idx == BOTTOM_LEFT_SHEET_INDEX) {
            return bottomLeftSheet.getWidth();
        } else if (idx == TOP_LEFT_SHEET_INDEX) {
            return topLeftSheet.getWidth();
        }
        
        return 0;
    }
    
    public RowHeaderView getTopRowHeader() {
        return topRowHeader;
    }
    
    public float getZoomFactor() {
        // Reads the active sheet, so a book must have been set.
        return activeSheet.getScale();
    }
    
    public boolean isFinderShown() {
        return finder != null && finder.isShown();
    }
    
    public boolean isOnPinch() {
        return onPinch;
    }
    
    /**
     * If layouting done normally, return <code>true</code>.
     */
    public boolean isOnlayoutFinished() {
        // Checks that the bottom-right pane has a positive width, which only happens once onLayout
        // has placed it.
        return this.bottomRightSheet != null && this.bottomRightSheet.getWidth() > 0;
    }
    
    public boolean isSelectionMode() {
        return isSelectionMode;
    }
    
    public boolean isSelectionShown() {
        return selectionView.getVisibility() == VISIBLE;
    }
    
    public boolean isViewerMode() {
        return true;
    }
    
    public Rectangle modelToView(CVShapeBounds bounds) {
        // Null in, null out. The bounds become a content rectangle through the viewport and are
        // then shifted into view coordinates by fromContentCoords; viewToModel runs the inverse
        // steps in reverse order.
        if (bounds == null) {
            return null;
        }
        
        Rectangle r;
        SheetViewport vg = viewGuide;
        r  = vg.toRectangle(bounds, false);
        vg.fromContentCoords(r);
        
        return r;
    }
    
    public void moveToCell(int row, int col, boolean includeScrollBar) {
        // The positions come from colEndPixel and rowEndPixel with false, as in the pivot zoom
        // code. With includeScrollBar the bottom-right pane's scrollTo is used, otherwise the
        // viewport is moved directly.
        SheetViewport vg = viewGuide;
        
        int x = vg.colEndPixel(col, false);
        int y = vg.rowEndPixel(row, false);
        
        if (!includeScrollBar) {
            vg.fireMovedBy(x, y);
        } else {
            vg.scrollTo(bottomRightSheet, x, y);
        }
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
    
    /**
     * Fling, scroll and tap return false, so GestureDetector reports those events as unhandled and
     * onTouchEvent offers them to the scale detector.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom is the start zoom multiplied by the ratio of current to starting span: start 1.0
        // with spans 200 then 300 gives 1.5, and 2.5 would be clamped to the default maximum 2. A
        // starting span of 0 makes the ratio infinite or NaN, which normalizeZoomFactor rejects
        // with an exception that onTouchEvent catches.
        if (((CalcViewerActivity) getContext()).isOutOfMemoryViewMode() || pivotZoomInfo == null) return false;
        float scale = pivotZoomInfo.zoom;
        float currentSpanX = detector.getCurrentSpan();
        float currentSpanY = distanceOnPinch;
        scale *= (currentSpanX / currentSpanY);

        fireEvent(event.set("pivotZoomAdjusting", null, new Float(normalizeZoomFactor(scale))));
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Records the viewport zoom and focus point, then announces pivotZoomStarted with the
        // snapshot as value. Returning false in out-of-memory view mode makes the detector skip
        // the rest of this gesture.
        if (((CalcViewerActivity) getContext()).isOutOfMemoryViewMode()) return false;
        onPinch = true;
        final SheetViewport vg = viewGuide;
        int fx = (int) detector.getFocusX();
        int fy = (int) detector.getFocusY();

        PivotZoomState pivotZoomInfo = this.pivotZoomInfo;
        if (pivotZoomInfo == null) {
            pivotZoomInfo = this.pivotZoomInfo = new PivotZoomState();
        }
        
        float zoom = vg.getZoom();
        pivotZoomInfo.zoom = zoom;
        pivotZoomInfo.focusX = fx;
        pivotZoomInfo.focusY = fy;
        
        distanceOnPinch = (int) detector.getCurrentSpan();
        fireEvent(event.set("pivotZoomStarted", null, pivotZoomInfo));
        return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Computes the final zoom the same way as onScale and announces it as pivotZoomAdjusted,
        // which handlePropertyChange uses to end the adjusting state.
        if (((CalcViewerActivity) getContext()).isOutOfMemoryViewMode() || pivotZoomInfo == null) return;
        float targetScale = pivotZoomInfo.zoom;
        float currentSpanX = detector.getCurrentSpan();
        float currentSpanY = distanceOnPinch;
        targetScale *= (currentSpanX / currentSpanY);
        fireEvent(event.set("pivotZoomAdjusted", null, new Float(normalizeZoomFactor(targetScale))));
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children see the event first, then this view's own handling always runs, and true is
        // returned regardless so this view keeps receiving the rest of every gesture.
        super.dispatchTouchEvent(event);
        onTouchEvent(event);
        return true;
    }
    
    @Override // TouchEvent 에 대한 처리를 담당함.
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception, including an invalid zoom thrown from the scale callbacks, is logged and
        // reported as not handled.
        boolean result = false;
        try {
            int act = event.getAction();
            // The raw action codes are compared: a second or third pointer going down sets
            // onPinch, the final up or a cancel clears it, and a pointer going up while two are
            // down clears it.
            if (act == MotionEvent.ACTION_POINTER_DOWN || act == MotionEvent.ACTION_POINTER_2_DOWN
                    || act == MotionEvent.ACTION_POINTER_3_DOWN) {
                onPinch = true;
            } else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
                onPinch = false;
            } else if (act == MotionEvent.ACTION_POINTER_UP || act == MotionEvent.ACTION_POINTER_2_UP
                    || act == MotionEvent.ACTION_POINTER_3_UP) {
                if (event.getPointerCount() == 2) {
                    onPinch = false;
                }
            }
    
            result = gestureDetector.onTouchEvent(event);
            // The scale detector sees an event only when the gesture detector did not handle it.
            if (!result) {
                result |= scaleDetector.onTouchEvent(event);
            }
        } catch (Exception e) {
            DebugLog.log("TouchEvent :: " + event.toString()+" pointer="+ event.getPointerCount());
            result = false;
        }
        return result;
    }
    
    protected void previewZoom(float scaleFactor) {
        // Validates the value, so an invalid zoom throws IllegalArgumentException here.
        normalizeZoomFactor(scaleFactor);
    }
    
    private float normalizeZoomFactor(float zoomFactor) {
        // Validates, then clamps into [min, max]: with the defaults, 0.1 becomes 0.25 and 3
        // becomes 2.
        checkZoomValue(zoomFactor);
        if (zoomFactor < minZoomFactor) {
            zoomFactor = minZoomFactor;
        } else if (zoomFactor > maxZoomFactor) {
            zoomFactor = maxZoomFactor;
        }
        return zoomFactor;
    }
    
    public void restoreState(Bundle state) {
        // Reads the position written by saveState; a missing key reads as Bundle.getInt's default
        // 0. Moves the viewport directly, not through a pane's scrollTo.
        int x = state.getInt(STATE_X);
        int y = state.getInt(STATE_Y);
        
        viewGuide.fireMovedBy(x, y);
    }
    
    public void saveState(Bundle state) {
        state.putInt(STATE_X, viewGuide.getScrollX());
        state.putInt(STATE_Y, viewGuide.getScrollY());
    }
    
    private static final String STATE_X = "scrollX";
    private static final String STATE_Y = "scrollY";
    
    /**
     * The scroll methods below delegate to the shared viewport.
     */
    public void scrollDown() {
        viewGuide.scrollDown();
    }
    
    public void scrollLeft() {
        viewGuide.scrollLeft();
    }
    
    public void scrollPageDown() {
        viewGuide.pageDown();
    }
    
    public void scrollPageUp() {
        viewGuide.pageUp();
    }
    
    public void scrollRight() {
        viewGuide.scrollRight();
    }
    
    public void scrollUp() {
        viewGuide.scrollUp();
    }
    
    private GestureDetector gestureDetector;

    public void selectSheet(int index) {
        // Only asks the book to announce the change; this view switches sheets in
        // onChangeActiveSheet, which runs on an activeSheet property event or from setBook.
        book.notifyActiveSheetChanged(activeSheet, index);
    }
    public void setBook(CVCalcBook theBook) {
        // Null is rejected. For the first book the panes, headers, overlay and helper layer are
        // attached in this order, so the selection overlay and helper layer draw above every pane
        // and the top-left pane above the other panes.
        if (theBook == null) {
            throw new NullPointerException();
        }
        if (book == null) {
            addView(bottomRightSheet);
            addView(rightColHeader);
            addView(bottomRowHeader);
            addView(bottomLeftSheet);
            addView(leftColHeader);
            addView(topRightSheet);
            addView(topRowHeader);
            addView(topLeftSheet);
            
            addView(selectionView);
            addView(helperView);
        }

        book = theBook;
        
        // A missing BookInfo is created and stored on the book. The info is registered with
        // DocumentRegistry on every call, the book's active sheet is shown, and initialized lets
        // onLayout run.
        BookInfo info = book.getBookInfo();
        
        if (info == null) {
            info = new BookInfo(book);
            book.setBookInfo(info);
        }
        
        com.tf.spreadsheet.doc.DocumentRegistry.getInstance().register(new com.tf.spreadsheet.doc.BookInfoEntry(info));
        
        onChangeActiveSheet(book.getActiveSheet());
        
        if (initialized == false) {
            initialized = true;
        }
    }

    public void setCellContent(int row, int col, Object content) {
        
    }
    
    public void setCellSelectionVisible(boolean visible) {
        selectionView.setVisibility(visible ? VISIBLE : GONE);
    }
    
    public void setSelectionMode(boolean isSelectionMode) {
        this.isSelectionMode = isSelectionMode;
    }
    
    public void setZoomFactor(float zoomFactor) {
        // Clamps, then stores the zoom on the active sheet; the pinch events call this for each
        // intermediate and final step.
        activeSheet.setZoom(normalizeZoomFactor(zoomFactor));
    }
    
    public void setZoomLimits(float minZoom, float maxZoom) {
        // Both bounds must be finite and positive, and min must not exceed max; equal values pin
        // the zoom. The current zoom is not re-clamped, only later calls to setZoomFactor and the
        // scale callbacks are.
        checkZoomValue(minZoom);
        checkZoomValue(maxZoom);
        
        if (minZoom > maxZoom) {
            throw new IllegalArgumentException("min value greater than max value: " + minZoom + " > " + maxZoom);
        }
        
        this.minZoomFactor = minZoom;
        this.maxZoomFactor = maxZoom;
    }
    
    public void showFinder(boolean show) {
        // Switches the finder out of its replace view before changing its visibility; with no
        // finder set, nothing happens.
        if(finder != null) finder.changeReplaceView(false);
        
        int visibility = VISIBLE;
        if (!show) {
            visibility = GONE;
        }
        
        if (finder != null) finder.setVisibility(visibility);
    }
    
    public void showSelection(boolean show) {
        // Broadcasts through the notifier instead of changing visibility directly; an incoming
        // cellSelectionVisibility event is mapped to setCellSelectionVisible by
        // handlePropertyChange. Nothing happens while no notifier is set.
        fireEvent(PooledPropertyEvent.obtain(this, "cellSelectionVisibility", null, show));
    }
    
    public CVShapeBounds viewToModel(Rectangle r) {
        // Null in, null out. The rectangle goes through toContentCoords and is then converted to
        // shape bounds by the viewport.
        if (r == null) {
            return null;
        }
        
        CVShapeBounds bnds;
        SheetViewport vg = viewGuide;
        vg.toContentCoords(r);
        bnds = vg.toShapeBounds(r, false);
        
        return bnds;
    }
}
