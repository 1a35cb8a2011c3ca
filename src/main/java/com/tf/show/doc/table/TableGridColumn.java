package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * A column of a table's grid, with its width in EMU.
 */
public class TableGridColumn extends TableElement {

    private STCoordinate width = STCoordinate.valueOf(Integer.valueOf(0));

    public TableGridColumn(String name) {
        super(name);
    }

    public STCoordinate getWidth() {
        return width;
    }

    public void setWidth(STCoordinate width) {
        this.width = width;
    }
}
