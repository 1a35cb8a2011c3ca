package com.tf.spreadsheet.doc.func;

import java.util.Arrays;

/**
 * Picks the numbers out of array values.
 */
public final class DataType {
    private DataType() {
    }

    /** The numbers among the values, in order; other values are left out. */
    public static double[] availDataCheck(Object[] values) {
        double[] r = new double[values.length];
        int n = 0;
        for (Object v : values) {
            if (v instanceof Number) {
                r[n++] = ((Number) v).doubleValue();
            }
        }
        return Arrays.copyOf(r, n);
    }

    /** The values as numbers, or null when one is no number. */
    public static double[] availDataCheckForStatistics(Object[] values) {
        double[] r = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            if (!(values[i] instanceof Number)) {
                return null;
            }
            r[i] = ((Number) values[i]).doubleValue();
        }
        return r;
    }
}
