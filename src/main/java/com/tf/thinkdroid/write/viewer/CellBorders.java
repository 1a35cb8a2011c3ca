package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.StyleValueGroup;

/**
 * The borders a table draws around one grid slot: 0 top, 1 left, 2 bottom, 3 right, 6 and 7 the
 * diagonals, resolved against the neighbouring cells.
 */
public class CellBorders extends StyleValueGroup {
    private final TableLayout table;

    public CellBorders(TableLayout table) {
        this.table = table;
    }

    @Override
    protected BorderLine[] createSlots() {
        return new BorderLine[8];
    }

    public TableLayout getTable() {
        return table;
    }
}
