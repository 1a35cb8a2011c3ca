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
 * RANDBETWEEN function
 * 
 */
public class RANDBETWEEN extends Function {
    
    private static final int[] paramClasses =
        new int[] { 3, 3 };
    private static final int[] realParamClasses =
        new int[] { 1, 1 };
    
    public RANDBETWEEN() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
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
            // The first argument is the lower bound and the second the upper bound.
            double d1 = randbetween(x1, y1);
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
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean mustAlwaysRecalc() {
        // The result depends on Math.random, so this returns true.
        return true;
    }

    /**
     * Generate a random number in the range a to b.
     * 
     * @param a the lower bound
     * @param b the upper bound
     * @return the rounded random value
     * @throws FunctionException
     *             if b is less than a or the result is not finite
     */
    public double randbetween(double a, double b) throws FunctionException {
        
        // Equal bounds are allowed; only an upper bound below the lower one is
        // rejected.
        if (b - a < 0)
            throw new FunctionException((byte) 5);

        // The lower bound is rounded up and the upper bound down; no integer may lie between them.
        double lo = Math.ceil(a);
        double hi = Math.floor(b);
        if (hi < lo)
            throw new FunctionException((byte) 5);

        // Math.random lies in [0, 1), so each integer from lo to hi is equally likely.
        double result = Math.floor(Math.random() * (hi - lo + 1)) + lo;

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }
}
