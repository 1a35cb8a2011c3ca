/*
 * Computes SUM and offers summing helpers. The function has the DoubleArrayParamConverter flatten
 * every argument into a double array, then adds the non-NaN entries. The vector helpers walk
 * IDerefVector iterators and treat a SkipException as an entry to leave out. In both one-input
 * helpers, an infinite total becomes error code 5.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Calculator;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * SUM: the sum of the numbers of the arguments. Numbers, logicals and number text given directly
 * count; in references only numbers count.
 */
public class SUM extends Function {
    /**
     * A single class entry, 6, covers every argument of the variable list.
     */
    private static final int[] paramClasses = {6};

    public SUM() {
        setparamDefIndex((byte) 103);
        setParamTypeIndex((byte) 1);
    }

    /** The sum of the vector's values; skipped and NaN values add nothing. */
    public static double sum(IDerefVector vect) throws FunctionException {
        double sum = 0;
        int count = 0;
        // getDouble either returns a value or throws SkipException; only values that are not NaN
        // are added and counted.
        for (IDerefVector.Iterator it = vect.iterator(); it.hasNext();) {
            try {
                double d = it.getDouble();
                if (!Double.isNaN(d)) {
                    sum += d;
                    count++;
                }
            } catch (SkipException e) {
                // left out
            }
        }
        // The number of values actually added is stored on the vector, so a caller can read how
        // many entries took part.
        vect.setRealCount(count);
        // Overflow to infinity is reported as error code 5 rather than returned.
        if (Double.isInfinite(sum)) {
            throw new FunctionException((byte) 5);
        }
        return sum;
    }

    public static double sum(double[] values) throws FunctionException {
        double sum = 0;
        for (double d : values) {
            if (!Double.isNaN(d)) {
                sum += d;
            }
        }
        if (Double.isInfinite(sum)) {
            throw new FunctionException((byte) 5);
        }
        return sum;
    }

    /**
     * Sums the pairs that have a value in both vectors into output {sum1, sum2} and returns their
     * number.
     */
    public static int sum(IDerefVector vect1, IDerefVector vect2, double[] output) throws FunctionException {
        double s1 = 0;
        double s2 = 0;
        int n = 0;
        // i2.hasNext is called once per round alongside i1's, and its result is not checked, so
        // the loop runs as long as vect1 has entries.
        for (IDerefVector.Iterator i1 = vect1.iterator(), i2 = vect2.iterator(); i1.hasNext();) {
            i2.hasNext();
            double a;
            double b;
            // When the first value is skipped, the second is still read and dropped, so the pair
            // is left out as a whole.
            try {
                a = i1.getDouble();
            } catch (SkipException e) {
                try {
                    i2.getDouble();
                } catch (SkipException e2) {
                    // both left out
                }
                continue;
            }
            try {
                b = i2.getDouble();
            } catch (SkipException e) {
                continue;
            }
            // A pair counts only when both values are numbers: pairs (1,2), (NaN,5) and (3,4) give
            // output {4, 6} and return 2.
            if (!Double.isNaN(a) && !Double.isNaN(b)) {
                s1 += a;
                s2 += b;
                n++;
            }
        }
        output[0] = s1;
        output[1] = s2;
        return n;
    }

    @Override
    protected final Object get(Calculator calculator, Object[] params, int sheet, int arrayRow, int arrayCol,
                               int row, int col, byte resultClass, boolean arrayFormula) {
        try {
            DoubleArrayParamConverter conv = getDoubleArrayParamConverter(calculator);
            conv.init(sheet, params, 0, 0);
            return Double.valueOf(sum(conv.getDoubleValues()));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
            return new CVErr((byte) 2);
        }
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses.clone();
    }

    @Override
    public boolean isArrayOperator() {
        return true;
    }
}
