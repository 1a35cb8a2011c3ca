package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * An ordered list of table elements: the rows of a table, the cells of a row, the grid columns.
 */
public class TableElementList<E extends TableElement> extends ArrayList<E> {
}
