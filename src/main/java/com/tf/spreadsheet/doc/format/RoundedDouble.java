package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A double rounded to a number of significant digits, which drops binary noise such as the
 * 0.30000000000000004 of 0.1 + 0.2 with 15 digits.
 */
public class RoundedDouble extends Number {
    private final double value;

    public RoundedDouble(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == 0) {
            this.value = value;
        } else {
            this.value = new BigDecimal(value).round(new MathContext(Math.min(digits, 17), RoundingMode.HALF_EVEN)).doubleValue();
        }
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }
}
