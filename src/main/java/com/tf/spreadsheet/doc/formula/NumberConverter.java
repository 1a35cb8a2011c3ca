package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The number conversion of array elements: numbers as they are, logicals as 1 or 0, empty
 * elements as 0, text read as a number, errors as errors.
 */
public class NumberConverter implements INumberConverter {
    public static final NumberConverter DEFAULT = new NumberConverter();

    @Override
    public double convert(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null || value instanceof MissArg) {
            return 0;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof IErr) {
            throw new FunctionException(((IErr) value).getValue());
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new FunctionException((byte) 2);
        }
    }

    @Override
    public double convert(Object value, boolean internal) {
        return convert(value);
    }
}
