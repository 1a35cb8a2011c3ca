/*
 * Keeps a table's grid columns in the order added; the list itself is final, and its size is the
 * column count the table reports.
 */
package com.tf.show.doc.table;

/**
 * The columns of a table.
 */
public class TableGrid extends TableElement {

    private final TableElementList<TableGridColumn> columns = new TableElementList<>();

    public TableGrid(String name) {
        super(name);
    }

    public void addGridColumn(TableGridColumn column) {
        columns.add(column);
    }

    public TableElementList<TableGridColumn> getGridColumnList() {
        return columns;
    }
}
