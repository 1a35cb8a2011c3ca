package com.tf.write.model.properties;

import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.CellBorderSet;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorderSet;

/**
 * Reads the attributes of table cells. Border sides: 0 top, 1 left, 2 bottom, 3 right, 4 inside
 * horizontal, 5 inside vertical, 6 top-left to bottom-right, 7 top-right to bottom-left.
 */
public final class CellPropertiesLookup {
    private static final TableCellProperties EMPTY = new TableCellProperties();

    private CellPropertiesLookup() {
    }

    /** The cell's properties; an empty set when it has none. */
    public static TableCellProperties lookup(ModelElement cell) {
        TableCellProperties props = cell.getPropertiesPool().getTableCellProperties(cell.getPropertiesId());
        return props != null ? props : EMPTY;
    }

    public static TableCellProperties getCellProperties(ModelElement cell) {
        return lookup(cell);
    }

    public static int getGridSpan(ModelElement cell) {
        return Math.max(1, lookup(cell).getGridSpan());
    }

    public static CellMerge getVerticalMerge(ModelElement cell) {
        return lookup(cell).getBreakType();
    }

    public static CellMerge getBreakType(ModelElement cell) {
        return getVerticalMerge(cell);
    }

    public static int getVerticalAlignment(ModelElement cell) {
        return lookup(cell).getVerticalAlignment();
    }

    public static Shade getShade(ModelElement cell) {
        return lookup(cell).getShading();
    }

    /** The cell's own margins, else the table's default cell margins, else null. */
    public static CellMargins getCellMargins(ModelElement cell) {
        CellMargins margins = lookup(cell).getMargins();
        if (margins == null && cell.getParent() != null && cell.getParent().getParent() != null) {
            margins = TablePropertiesLookup.getTableProperties(cell.getParent().getParent()).getCellMargins();
        }
        return margins;
    }

    /** The border the cell itself sets on the given side, or null. */
    public static BorderLine getBorder(ModelElement cell, int side) {
        CellBorderSet borders = lookup(cell).getBorders();
        return borders != null ? borders.getBorder(side) : null;
    }

    public static BorderLine getBorder(ModelElement cell, int side, boolean afterFirstRow) {
        BorderLine line = getBorder(cell, side);
        return line != null ? line : resolveBorder(cell, side, afterFirstRow);
    }

    /**
     * The border on the given side of a cell: the cell's own, else the table's outer border for a
     * cell on the table's edge and the inside border otherwise.
     */
    public static BorderLine resolveBorder(ModelElement cell, int side, boolean afterFirstRow) {
        BorderLine line = getBorder(cell, side);
        if (line != null || side > 3) {
            return line;
        }
        ModelElement row = cell.getParent();
        ModelElement table = row != null ? row.getParent() : null;
        if (table == null) {
            return null;
        }
        TableBorderSet borders = TablePropertiesLookup.getTableProperties(table).getBorders();
        if (borders == null) {
            TableStyle style = TablePropertiesLookup.getTableStyle(table);
            if (style != null && style.getTablePropertiesId() != -1) {
                TableProperties styleProps = table.getPropertiesPool().getTableProperties(style.getTablePropertiesId());
                borders = styleProps != null ? styleProps.getBorders() : null;
            }
        }
        if (borders == null) {
            return null;
        }
        int rowIndex = table.indexOf(row);
        int cellIndex = row.indexOf(cell);
        boolean edge;
        switch (side) {
        case 0:
            edge = rowIndex == 0 && !afterFirstRow;
            return borders.getBorder(edge ? 0 : 4);
        case 2:
            edge = rowIndex == table.getChildCount() - 1;
            return borders.getBorder(edge ? 2 : 4);
        case 1:
            edge = cellIndex == 0;
            return borders.getBorder(edge ? 1 : 5);
        default:
            // the last cell of a row is its row-end cell
            edge = cellIndex == row.getChildCount() - 2;
            return borders.getBorder(edge ? 3 : 5);
        }
    }

    /** How many rows a cell spans: a merge start counts the continuing cells below it. */
    public static int getRowSpan(ModelElement cell) {
        if (getVerticalMerge(cell) != CellMerge.Restart) {
            return 1;
        }
        ModelElement row = cell.getParent();
        ModelElement table = row.getParent();
        int column = gridColumn(cell);
        int span = 1;
        for (int r = table.indexOf(row) + 1; r < table.getChildCount(); r++) {
            ModelElement below = cellAtColumn(table.getChild(r), column);
            if (below == null || getVerticalMerge(below) != CellMerge.Continue) {
                break;
            }
            span++;
        }
        return span;
    }

    private static int gridColumn(ModelElement cell) {
        ModelElement row = cell.getParent();
        int column = RowPropertiesLookup.getGridBefore(row);
        for (int i = 0; i < row.indexOf(cell); i++) {
            column += getGridSpan(row.getChild(i));
        }
        return column;
    }

    private static ModelElement cellAtColumn(ModelElement row, int column) {
        int at = RowPropertiesLookup.getGridBefore(row);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (at == column) {
                return row.getChild(i);
            }
            at += getGridSpan(row.getChild(i));
        }
        return null;
    }

    static PropertiesPool pool(ModelElement element) {
        return element.getPropertiesPool();
    }
}
