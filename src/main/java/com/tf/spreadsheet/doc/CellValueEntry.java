package com.tf.spreadsheet.doc;

/**
 * One cached cell value of an external book: its type (1 number, 2 text, 4 boolean, 16 error)
 * and the value (a Double for a number, else the text as read).
 */
public class CellValueEntry {
    private final int type;
    private final Object value;

    public CellValueEntry(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
