package com.tf.spreadsheet.doc.formula;

/**
 * A row of values taken from function arguments, read as numbers through a converter.
 */
public interface IDerefVector {
    /** Walks the values; getDouble throws SkipException for a value to leave out. */
    interface Iterator {
        boolean hasNext();

        double getDouble();

        Object get();
    }

    Iterator iterator();

    int getCount();

    Object get(int i);

    double getDouble(int i);

    /** Records how many values a calculation really used. */
    void setRealCount(int count);

    int getRealCount();
}
