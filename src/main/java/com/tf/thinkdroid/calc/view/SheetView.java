/*
 * Draws one pane of the sheet and turns touches on it into viewer actions. Each onDraw fills one
 * reused SheetDrawState from the viewport for this pane's index and size, draws the cells with
 * SheetGridRenderer, then draws shapes over them with SheetRenderer. The first row and column and
 * the offsets into them, found while drawing, are kept in rowStart and colStart, and a later tap
 * uses them to map its point to a cell. Drags go to the event notifier as "movedBy" events, flings
 * and touch-downs go to the viewport, and any property change redraws.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVCalcSheet;

import tfm.coords.CellAddress;
import tfm.coords.CellCoordinate;
import tfm.event.PooledPropertyEvent;
import tfm.listener.PropertyEventListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * One of the four panes of a {@link BookView}: the index (see BookView's pane indexes) tells
 * whether its columns (bit 1) and rows (bit 2) scroll or stay frozen. It draws the cells that the
 * viewport puts in it, and turns drags into scrolling, flings into a fling and a tap into the
 * selection of the cell.
 */
public class SheetView extends View implements PropertyChangeListener, GestureDetector.OnGestureListener {
    /**
     * Gives the pinch state for gestures and the selection to show after a tap.
     */
    private final BookView bookView;
    private final int index;
    /**
     * Stays null until set; while null, drawing paints only the paper colour and gestures do
     * nothing.
     */
    private SheetViewport viewGuide;
    /**
     * Stays null until set; while null, drags are not consumed and nothing scrolls.
     */
    private PropertyEventListener eventNotifier;

    private final SheetGridRenderer renderer = new SheetGridRenderer();
    private final SheetRenderer shapeRenderer;
    private final SheetDrawState drawState = new SheetDrawState();
    /**
     * Filled on each draw: row holds the first row shown and column the pixel offset into it;
     * onSingleTapUp reads these values back.
     */
    private final CellAddress rowStart = new CellAddress();
    /**
     * Filled on each draw with the first column in row and the pixel offset into it in column, so
     * a tap before the first draw uses zeros.
     */
    private final CellCoordinate colStart = new CellCoordinate();
    private final GestureDetector gestures;
    /**
     * The same Point and event object are reused for every drag step rather than made anew.
     */
    private final Point delta = new Point();
    private final PooledPropertyEvent event = new PooledPropertyEvent(this);

    public SheetView(BookView bookView, Context context, int index) {
        super(context);
        this.bookView = bookView;
        this.index = index;
        this.gestures = new GestureDetector(context, this);
        // The context must be a CalcViewerActivity, or this cast throws.
        this.shapeRenderer = new SheetRenderer((com.tf.thinkdroid.calc.CalcViewerActivity) context, index);
    }

    public void setViewGuide(SheetViewport viewGuide) {
        this.viewGuide = viewGuide;
        invalidate();
    }

    public void setEventNotifier(PropertyEventListener eventNotifier) {
        this.eventNotifier = eventNotifier;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final SheetViewport vg = viewGuide;
        final CVCalcSheet sheet = vg == null ? null : vg.getSheet();
        // The paper colour is painted before the checks, so a pane with no sheet or no size still
        // clears to it.
        canvas.drawColor(drawState.paperColor);
        if (sheet == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        final SheetDrawState s = drawState;
        s.setSheet(sheet);
        s.viewport = vg;
        // The viewport fills colStart and rowStart as it picks the blocks, so the reads of them
        // below must come after these two calls.
        s.columns = vg.colBlockFor(index, getWidth(), colStart);
        s.rows = vg.rowBlockAt(index, getHeight(), rowStart);
        s.firstColumn = colStart.row;
        s.offsetX = colStart.column;
        s.firstRow = rowStart.row;
        s.offsetY = rowStart.column;
        renderer.setMaxVisibleCell(getWidth(), getHeight());
        // The grid is drawn first, so the shapes drawn next sit on top of the cells.
        renderer.draw(canvas, s);
        shapeRenderer.setSize(getWidth(), getHeight());
        shapeRenderer.render(canvas, s, false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestures.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops a running fling as soon as a finger lands; returning true lets this view receive
        // the rest of the gesture.
        if (viewGuide != null) {
            viewGuide.abortScroll();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /** Selects the cell under the tap and shows the selection. */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        final SheetViewport vg = viewGuide;
        if (vg == null || vg.getSheet() == null) {
            return false;
        }
        // Turns the tap into sheet pixels: the viewport's pixel for the first column, plus the
        // offset into it, plus the tap's x. For example 500 + 20 + 30 gives 550.
        int x = vg.colEndPixel(colStart.row, false) + colStart.column + (int) e.getX();
        int y = vg.rowEndPixel(rowStart.row, false) + rowStart.column + (int) e.getY();
        int col = vg.colAtPixel(x, null, false).row;
        int row = vg.rowAtPixel(y, null, false).row;
        // A negative index from the lookup selects nothing.
        if (row >= 0 && col >= 0) {
            vg.getSheet().selectCell(row, col);
            bookView.showSelection(true);
            bookView.selectionView.invalidate();
        }
        return true;
    }

    /** A drag scrolls the sheet by the distance moved (not while a pinch zooms). */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (bookView.isOnPinch() || e2.getPointerCount() > 1 || eventNotifier == null) {
            return false;
        }
        // Fractions of a pixel are dropped at each step.
        delta.x = (int) distanceX;
        delta.y = (int) distanceY;
        eventNotifier.fireEvent(event.set("movedBy", null, delta));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (viewGuide == null || bookView.isOnPinch()) {
            return false;
        }
        // Velocities are negated because a finger moving left must move the scroll position right.
        return viewGuide.fling(this, -velocityX, -velocityY);
    }
}
