/*
 * Draws the row numbers of one pane's side strip at the viewport's zoom. Unlike the column strip
 * it caches no measure: getHeaderWidth measures, on each call, the widest number the given height
 * can show. onDraw steps down the block of rows the viewport gives, writing each row's 1-based
 * number centred and ruling its bottom edge.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import tfm.coords.CellAddress;
import tfm.listener.PropertyEventListener;
import tfm.pool.LargeEntry;
import tfm.pool.LargeEntryPool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The row numbers left of a pane: type 0 beside the frozen rows, type 2 beside the scrolling ones.
 * Its width fits the largest number it may show.
 */
public class RowHeaderView extends View implements PropertyChangeListener {
    private final int type;
    private boolean frozen;
    private SheetViewport viewGuide;
    private PropertyEventListener eventNotifier;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CellAddress start = new CellAddress();

    public RowHeaderView(Context context, int type) {
        super(context);
        this.type = type;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setViewGuide(SheetViewport viewGuide) {
        this.viewGuide = viewGuide;
        resetCache();
    }

    public void setEventNotifier(PropertyEventListener eventNotifier) {
        this.eventNotifier = eventNotifier;
    }

    /**
     * Nothing is cached here, so a reset only asks for a redraw.
     */
    public void resetCache() {
        invalidate();
    }

    private float textSize() {
        float zoom = viewGuide == null ? 1f : viewGuide.getZoom();
        return 12f * getResources().getDisplayMetrics().density * zoom;
    }

    /**
     * The width that the numbers of the rows shown in the given height need (at least three
     * digits).
     */
    public int getHeaderWidth(int height) {
        // The floor of 999 keeps room for three digits on short or empty sheets.
        int lastRow = 999;
        final SheetViewport vg = viewGuide;
        if (vg != null && vg.getSheet() != null) {
            // This takes the row at the bottom of the scrolled view, plus one for its 1-based
            // label. If that is row index 1499, the label is 1500 and four digits are measured.
            lastRow = Math.max(lastRow, vg.rowAtPixel(vg.getScrollY() + Math.max(height, 0), null, false).row + 1);
        }
        paint.setTextSize(textSize());
        // The width is the text's width plus one text size of padding, split evenly because the
        // numbers are drawn centred.
        return (int) (paint.measureText(String.valueOf(lastRow)) + paint.getTextSize());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(ColHeaderView.BACKGROUND);
        final SheetViewport vg = viewGuide;
        if (vg == null || vg.getSheet() == null || getHeight() <= 0) {
            return;
        }
        final LargeEntryPool rows = vg.rowBlockAt(type, getHeight(), start);
        final int w = getWidth();
        paint.setTextSize(textSize());
        final float middle = -(paint.ascent() + paint.descent()) / 2f;
        // Drawing starts at minus start.column, the offset the block call wrote there, so the
        // first row may begin above the strip.
        int y = -start.column;
        for (int i = 0; i < rows.getCount(); i++) {
            LargeEntry row = (LargeEntry) rows.get(i);
            if (row.index > 0) {
                paint.setColor(ColHeaderView.TEXT);
                // An entry's index is the row height in pixels and its size is the 0-based row,
                // shown plus one. Rows of height 0 are skipped.
                canvas.drawText(String.valueOf(row.size + 1), w / 2f, y + row.index / 2f + middle, paint);
                paint.setColor(ColHeaderView.LINE);
                canvas.drawLine(0, y + row.index, w, y + row.index, paint);
            }
            y += row.index;
        }
        paint.setColor(ColHeaderView.LINE);
        canvas.drawLine(w - 1, 0, w - 1, getHeight(), paint);
    }
}
