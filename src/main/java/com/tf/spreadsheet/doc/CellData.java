package com.tf.spreadsheet.doc;

/**
 * The value of a cell as the formatting code reads it.
 */
public interface CellData {
    /** -1 for a missing cell, 0 for a blank one, else the type of the value (see CellValue). */
    short getValueType();

    boolean isNumber();

    boolean isString();

    boolean isBoolean();

    boolean isError();

    boolean isFormula();

    double getNumber();

    /** The value as a Double, String, Boolean or IErr; null for an empty cell. */
    Object getValue(Book book);
}
