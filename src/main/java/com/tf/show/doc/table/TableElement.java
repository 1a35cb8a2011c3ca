package com.tf.show.doc.table;

/**
 * A part of a table (the table's or a cell's properties, a row, a cell, a border line, the grid),
 * named by the element of the XML format it stands for.
 */
public class TableElement implements Cloneable {

    private final String name;

    public TableElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A copy of this element. */
    public TableElement copyElement() {
        try {
            return (TableElement) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
