/*
 * Draws the column letters of one pane's header strip at the viewport's zoom. The height is
 * computed once from the text size and kept until resetCache, which setViewGuide and zoom events
 * call. onDraw asks the viewport for the block of columns the strip shows and steps along it by
 * pixel width, labelling each column and ruling its right edge.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import tfm.coords.CellCoordinate;
import tfm.listener.PropertyEventListener;
import tfm.pool.SmallEntry;
import tfm.pool.SmallEntryPool;
import tfm.util.CellUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The column letters above a pane: type 0 above the frozen columns, type 1 above the scrolling
 * ones. Its height follows the zoom.
 */
public class ColHeaderView extends View implements PropertyChangeListener {
    static final int BACKGROUND = 0xFFE4ECF7;
    static final int LINE = 0xFF9EB6CE;
    static final int TEXT = 0xFF27413E;

    private final int type;
    private boolean frozen;
    private SheetViewport viewGuide;
    private PropertyEventListener eventNotifier;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CellCoordinate start = new CellCoordinate();
    private int headerHeight = -1;

    public ColHeaderView(Context context, int type) {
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

    /** Forgets the measures, which the next layout takes again at the current zoom. */
    public void resetCache() {
        headerHeight = -1;
        invalidate();
    }

    /**
     * 12 is scaled by display density and zoom, so density 2 and zoom 1.5 give 36-pixel text. With
     * no viewport, zoom counts as 1.
     */
    private float textSize() {
        float zoom = viewGuide == null ? 1f : viewGuide.getZoom();
        return 12f * getResources().getDisplayMetrics().density * zoom;
    }

    /** The height of the letters' row at the current zoom. */
    public int getHeaderHeight() {
        if (headerHeight < 0) {
            // The height is the text size times 1.6, plus 2 pixels: text size 24 gives 38 + 2 =
            // 40.
            headerHeight = (int) (textSize() * 1.6f) + 2;
        }
        return headerHeight;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // Only zoom changes alter the height, but every event still redraws the strip.
        if (name == "zoom" || name == "pivotZoomAdjusting" || name == "pivotZoomAdjusted") {
            resetCache();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        final SheetViewport vg = viewGuide;
        if (vg == null || vg.getSheet() == null || getWidth() <= 0) {
            return;
        }
        final SmallEntryPool cols = vg.colBlockFor(type, getWidth(), start);
        final int h = getHeight();
        paint.setTextSize(textSize());
        // Ascent is negative, so this puts the baseline where the glyphs sit centred in the
        // strip's height.
        final float baseline = (h - paint.ascent() - paint.descent()) / 2f;
        // Drawing starts at minus start.column, the offset the block call wrote there, so the
        // first column may begin left of the strip.
        int x = -start.column;
        for (int i = 0; i < cols.getCount(); i++) {
            SmallEntry col = (SmallEntry) cols.get(i);
            // Each entry's index is the column's width in pixels and its size is the column
            // number. Columns of width 0 get no label or line.
            if (col.index > 0) {
                paint.setColor(TEXT);
                canvas.drawText(CellUtils.columnName(col.size), x + col.index / 2f, baseline, paint);
                paint.setColor(LINE);
                canvas.drawLine(x + col.index, 0, x + col.index, h, paint);
            }
            x += col.index;
        }
        paint.setColor(LINE);
        canvas.drawLine(0, h - 1, getWidth(), h - 1, paint);
    }
}
