package com.tf.thinkdroid.calc.view;

import tfm.pool.LargeEntryPool;
import tfm.pool.SmallEntryPool;

/**
 * A drawing of a range of a sheet off screen (a printed page): the rows and columns that the
 * viewport fitted into the page, and the range's last row and column.
 */
public class RenderContext extends SheetDrawState {
    private int lastRow;
    private int lastColumn;

    public void setViewport(SheetViewport viewport) {
        this.viewport = viewport;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        this.paperColor = color;
    }

    public void setVisibleArea(LargeEntryPool rows) {
        this.rows = rows;
    }

    public void setVisibleArea(SmallEntryPool columns) {
        this.columns = columns;
    }

    public void setFirstRow(int row) {
        this.firstRow = row;
    }

    public void setFirstColumn(int column) {
        this.firstColumn = column;
    }

    public void setLastRow(int row) {
        this.lastRow = row;
    }

    public void setLastColumn(int column) {
        this.lastColumn = column;
    }
}
