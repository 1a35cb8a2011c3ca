/*
 * Returns the integer part of one number divided by another. get converts the dividend and divisor
 * in argument order with one extended double converter, and quotient divides them and truncates
 * toward zero. A zero divisor and a non-finite result raise FunctionExceptions with different
 * error types, which get turns into error values; any other failure is logged and reported as
 * error value 2. quotient is static synchronized, so concurrent calls serialize on the class lock.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * QUOTIENT function
 * 
 */
public class QUOTIENT extends Function {
    
    private static final int[] paramClasses =
        new int[] { 3, 3 };
    private static final int[] realParamClasses =
        new int[] { 1, 1 };
    
    public QUOTIENT() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    /**
     * Returns the integer portion of a division. Use this function when you
     * want to discard the remainder of a division.
     * 
     * @param x
     *            The dividend
     * @param y
     *            The divisor
     * @return quotient
     */
    public static synchronized double quotient(double x, double y)
            throws FunctionException {

        // This is checked before dividing because a double division by zero gives infinity or NaN
        // instead of throwing; this case gets error type 1 rather than 5.
        if(y == 0) 
            throw new FunctionException((byte) 1);
        
        double result;
        
        // The quotient is truncated toward zero: 7 / 2 = 3.5 gives 3, -7 / 2 = -3.5 gives -3.
        // An infinite quotient gives error 5.
        result = x / y;
        result = result < 0 ? Math.ceil(result) : Math.floor(result);
        // Reached when the dividend is infinite, when an argument is NaN, or when the division
        // overflows, e.g. 1e308 / 1e-10.
        if(Double.isNaN(result) || Double.isInfinite(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    } 
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(CalcEnvironment env, Object[] params, int row, int col,
            int xdiff, int ydiff, int curIdx, byte refstyle, boolean write) {

        Object result;

        try {
            DoubleParamConverter v = getExtendedDoubleParamConverter(env);
            v.init(row, col, xdiff, 0, 0);
            double x1 = v.getDoubleValue(params[0]);
            double y1 = v.getDoubleValue(params[1]);
            double d1 = quotient(x1, y1);
            result = new Double(d1);
        } catch (FunctionException ee) {
            result = new CVErr(ee.getErrorType());
        } catch (Throwable t) {
            CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            result = new CVErr((byte) 2);
        }
        return result;
    }

    /**
     * @return the parameter classes.
     */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getRealParamClasses() {
        return realParamClasses;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getReturnClass() {
        return 1;
    }
}
