package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/**
 * The data tables of a sheet.
 */
public class TableManager {
    private final ArrayList<TableInfo> tables = new ArrayList<>();

    public void add(TableInfo table) {
        tables.add(table);
    }

    public int size() {
        return tables.size();
    }

    /** The table whose top left cell is row, col, or null. */
    public TableInfo find(int row, int col) {
        for (TableInfo t : tables) {
            if (t.getRange().getRow1() == row && t.getRange().getCol1() == col) {
                return t;
            }
        }
        return null;
    }
}
