package com.tf.show.doc.table;

import com.tf.drawing.FillFormat;

/**
 * Questions about the cells of tables.
 */
public final class TableUtils {

    private TableUtils() {
    }

    /** Whether the cell is covered by a cell on its left. */
    public static boolean isInHorizontalMerge(ShowTableShape table, int row, int column) {
        return table.getCell(row, column).isHorizontalMerge();
    }

    /** Whether the cell is covered by a cell above. */
    public static boolean isInVerticalMerge(ShowTableShape table, int row, int column) {
        return table.getCell(row, column).isVerticalMerge();
    }

    public static app.table.FillFormat toFillContext(FillFormat fill) {
        return fill != null ? app.table.FillFormat.fromMso(fill) : null;
    }

    public static FillFormat toFillFormat(app.table.FillFormat fill) {
        return fill != null ? app.table.FillFormat.toMsoFill(fill) : null;
    }
}
