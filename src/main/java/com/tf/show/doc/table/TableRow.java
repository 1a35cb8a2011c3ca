/*
 * Holds a row's height, zero until set, and its cells appended in order, so a cell's place in the
 * list is the column index the table uses to find it.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * A row of a table: its height (EMU) and its cells.
 */
public class TableRow extends TableElement {

    private STCoordinate rowHeight = STCoordinate.valueOf(Integer.valueOf(0));

    private TableElementList<TableCell> cells = new TableElementList<>();

    public TableRow(String name) {
        super(name);
    }

    public STCoordinate getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(STCoordinate rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void addTableCell(TableCell cell) {
        cells.add(cell);
    }

    public TableElementList<TableCell> getTableCellList() {
        return cells;
    }
}
