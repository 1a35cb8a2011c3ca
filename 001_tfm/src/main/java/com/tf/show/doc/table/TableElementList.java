package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * An ordered list of table elements: the rows of a table, the cells of a row, the grid columns.
 */
public class TableElementList {

    private final ArrayList elements = new ArrayList();

    public void add(TableElement element) {
        elements.add(element);
    }

    public TableElement get(int index) {
        return (TableElement) elements.get(index);
    }

    public int size() {
        return elements.size();
    }

    public void remove(int index) {
        elements.remove(index);
    }
}
