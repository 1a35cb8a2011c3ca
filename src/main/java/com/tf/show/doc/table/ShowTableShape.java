/*
 * Models a slide table as table properties, a column grid and a row list, each empty at
 * construction and replaceable by setters. Counts are the sizes of the row list and the grid's
 * column list.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.drawingmodel.ShowShape;

/**
 * A table on a slide: its properties, its grid of columns and its rows of cells.
 */
public class ShowTableShape extends ShowShape {

    private TableProperties tableProperties = new TableProperties("tblPr");

    private TableGrid tableGrid = new TableGrid("tblGrid");

    private TableElementList<TableRow> rows = new TableElementList<>();

    public TableProperties getTableProperties() {
        return tableProperties;
    }

    public void setTableProperties(TableProperties tableProperties) {
        this.tableProperties = tableProperties;
    }

    public TableGrid getTableGrid() {
        return tableGrid;
    }

    public void setTableGrid(TableGrid tableGrid) {
        this.tableGrid = tableGrid;
    }

    public TableElementList<TableRow> getTableRowList() {
        return rows;
    }

    public void setTableRowList(TableElementList<TableRow> rows) {
        this.rows = rows;
    }

    public int getRowSize() {
        return rows.size();
    }

    public int getColumnSize() {
        return tableGrid.getGridColumnList().size();
    }

    /**
     * Indexes the row list, then that row's cell list; an index past either list's end throws,
     * even when the grid has that column.
     */
    public TableCell getCell(int row, int column) {
        return rows.get(row).getTableCellList().get(column);
    }
}
