/*
 * Holds table column widths. A null array becomes zero columns, and a column outside the range
 * reads as width 0.
 */
package com.tf.write.model.struct;

/** The column widths of a table grid, in twips. */
public class TableGrid {
    private final int[] widths;

    public TableGrid(int[] widths) {
        this.widths = widths != null ? widths : new int[0];
    }

    /**
     * The name is not used, so the grid starts with no columns.
     */
    public TableGrid(String name) {
        this(new int[0]);
    }

    public int getColumnCount() {
        return widths.length;
    }

    public int getColumnWidth(int column) {
        return column >= 0 && column < widths.length ? widths[column] : 0;
    }

    public int[] getWidths() {
        return widths;
    }
}
