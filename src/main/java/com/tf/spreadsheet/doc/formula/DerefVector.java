/*
 * Holds a fixed array of values with a per-value internal flag, which is passed to the number
 * converter whenever a value is read as a double. Values are read by index or through an iterator;
 * realCount is kept apart from the array length and starts equal to it.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.List;

/**
 * A vector of values with, for each, whether it came from a reference or an array (internal) or
 * was given directly.
 */
public class DerefVector implements IDerefVector {
    private final Object[] values;
    private final boolean[] internal;
    private INumberConverter converter;
    private int realCount;

    /**
     * Every value gets the same internal flag; a null converter falls back to the default.
     */
    public DerefVector(Object[] values, boolean internal, INumberConverter converter) {
        this.values = values;
        this.internal = new boolean[values.length];
        java.util.Arrays.fill(this.internal, internal);
        this.converter = converter == null ? NumberConverter.DEFAULT : converter;
        this.realCount = values.length;
    }

    /**
     * The internal list needs a non-null entry for each value, since each is unboxed by index.
     */
    public DerefVector(List<Object> values, List<Boolean> internal, INumberConverter converter) {
        this.values = values.toArray();
        this.internal = new boolean[this.values.length];
        for (int i = 0; i < this.internal.length; i++) {
            this.internal[i] = internal.get(i);
        }
        this.converter = converter == null ? NumberConverter.DEFAULT : converter;
        this.realCount = this.values.length;
    }

    public void setConverter(INumberConverter converter) {
        this.converter = converter;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            private int pos = -1;

            @Override
            public boolean hasNext() {
                // hasNext advances the position, so call it once before each get or getDouble; a
                // second call skips a value.
                pos++;
                return pos < values.length;
            }

            @Override
            public double getDouble() {
                return converter.convert(values[pos], internal[pos]);
            }

            @Override
            public Object get() {
                return values[pos];
            }
        };
    }

    @Override
    public int getCount() {
        // Counts every stored value, whatever realCount holds.
        return values.length;
    }

    @Override
    public Object get(int i) {
        return values[i];
    }

    @Override
    public double getDouble(int i) {
        return converter.convert(values[i], internal[i]);
    }

    @Override
    public void setRealCount(int count) {
        realCount = count;
    }

    @Override
    public int getRealCount() {
        return realCount;
    }
}
