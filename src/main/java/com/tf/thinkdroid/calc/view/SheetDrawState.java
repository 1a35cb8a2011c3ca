package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.spreadsheet.doc.format.ColorPalette;

import tfm.pool.LargeEntryPool;
import tfm.pool.SmallEntryPool;

/**
 * What one drawing of a pane of a sheet shows: the rows (index = height in pixels, size = row) and
 * columns (index = width, size = column) from the viewport, the first of each and how far the pane
 * starts into it, and the colours.
 */
public class SheetDrawState implements CalcViewOptions {
    public CVCalcBook book;
    public CVCalcSheet sheet;
    public ColorPalette palette;
    public SheetViewport viewport;
    public LargeEntryPool rows;
    public SmallEntryPool columns;
    public int firstRow;
    public int firstColumn;
    public int offsetX;
    public int offsetY;
    public int paperColor = 0xFFFFFFFF;
    public int backgroundColor = 0xFFFFFFFF;
    public boolean showGridLines = true;
    public Paint gridPaint = new Paint();

    public SheetDrawState() {
        gridPaint.setColor(0xFFD0D7E5);
    }

    /** Takes the sheet, its book and palette, and whether it shows grid lines. */
    public void setSheet(CVCalcSheet sheet) {
        this.sheet = sheet;
        this.book = sheet.getBook();
        this.palette = book.getPalette();
        this.showGridLines = sheet.isShowGridlines();
    }

    @Override
    public Object getStyleContext() {
        return null;
    }
}
