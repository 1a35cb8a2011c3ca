package com.tf.spreadsheet.doc.formula;

/**
 * The values of a range or an array constant, by row (first index) and column (second index).
 */
public class DerefArray {
    private final Object[][] values;
    private INumberConverter numberConverter = NumberConverter.DEFAULT;
    private Object stringConverter;
    private Object logicalConverter;

    public DerefArray() {
        this(new Object[0][0]);
    }

    public DerefArray(Object[][] values) {
        this.values = values;
    }

    /** An array of the values of an Object[][], or of one value. */
    public DerefArray(Object value) {
        this(value instanceof Object[][] ? (Object[][]) value : new Object[][] {{value}});
    }

    /** The number of rows. */
    public int getFirstCount() {
        return values.length;
    }

    /** The number of columns. */
    public int getSecondCount() {
        return values.length == 0 ? 0 : values[0].length;
    }

    public Object get(int row, int col) {
        return values[row][col];
    }

    public double getDouble(int row, int col) {
        return numberConverter.convert(values[row][col], true);
    }

    /** Row index (byRow true) or column index of the array as a vector. */
    public DerefVector getVector(int index, boolean byRow) {
        Object[] v;
        if (byRow) {
            v = values[index].clone();
        } else {
            v = new Object[values.length];
            for (int i = 0; i < values.length; i++) {
                v[i] = values[i][index];
            }
        }
        return new DerefVector(v, true, numberConverter);
    }

    public Object[][] getSource() {
        return values;
    }

    public INumberConverter getNumberConverter() {
        return numberConverter;
    }

    public void setNumberConverter(INumberConverter converter) {
        numberConverter = converter == null ? NumberConverter.DEFAULT : converter;
    }

    public Object getStringConverter() {
        return stringConverter;
    }

    public void setStringConverter(Object converter) {
        stringConverter = converter;
    }

    public Object getLogicalConverter() {
        return logicalConverter;
    }

    public void setLogicalConverter(Object converter) {
        logicalConverter = converter;
    }
}
