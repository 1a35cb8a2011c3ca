package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * SERIESSUM function
 * 
 */
public class SERIESSUM extends Function {
    
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3 };
    
    public SERIESSUM() {
        setparamDefIndex((byte) 81);
        setParamTypeIndex((byte) 1);
    }
    
    /**
     * This function returns the sum of a power series based on the formula:
     * 
     * SERIESSUM(x,n,m,a) = a1*x^n + a2*x^(n+m) + ... + ai*x^(n+(i-1)m)
     * 
     * @param x the base value for power
     * @param n the inital power
     * @param m the increment step width from n
     * @param v the IDerefVector for vector array of the constant multipliers
     * @return the calculated value
     * @throws FunctionException
     *             if conditions are matched for Error
     */
    public static final synchronized double seriessum(double x, double n, double m, IDerefVector v)
            throws FunctionException {
        
        // A zero base with a non-positive first power is rejected up front, where Math.pow(0, 0)
        // would be 1 and a negative power infinite. This holds even when later exponents are
        // positive.
        if(x == 0 && n <= 0)
            throw new FunctionException((byte) 5);    
        IDerefVector.Iterator i = v.iterator();
        double result = 0.0;
        // k counts only non-skipped coefficients, so a skipped entry does not use up a power; the
        // next coefficient takes it.
        int k = 0;
        // For x = 2, n = 1, m = 2 and coefficients 1, 3: 1 * 2^1 + 3 * 2^3 = 26.
        while (i.hasNext()) {
            try {
                double value = i.getDouble();
                result += value * Math.pow(x, k * m + n); // a_k * x^(n + k*m)
                k++;
            } catch (SkipException ex) {
                continue;
            }
        }
        // An empty or all-skipped coefficient list is an error.
        if(k == 0)
            throw new FunctionException((byte) 5);
        
        // This also catches NaN from a negative x with a fractional exponent, e.g. x = -2, n =
        // 0.5.
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException((byte) 5);

        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object get(CalcEnvironment env, Object[] params, int row, int col, int xdiff, int ydiff, int curIdx, byte refstyle, boolean write) {
        
        Object result;
        
        try {
            DoubleParamConverter v = getExtendedDoubleParamConverter(env);
            v.init(row, col, xdiff, 0, 0);
            double x1 = v.getDoubleValue(params[0]);
            double param2 = v.getDoubleValue(params[1]);
            double param3 = v.getDoubleValue(params[2]);
            
            DoubleArrayParamConverter vs = getExtendedDoubleArrayParamConverter(env);
            vs.init(row, 0, 0);
            vs.setMissArgValueTo1(false);
            // Only the fourth argument is passed, wrapped in its own array, so just the
            // coefficients enter the vector; x, n and m are read as single values above.
            IDerefVector matrix = CVFuncUtility.getDoubleParamVector(env, row, new Object[]{params[3]}, vs);
            
            double d1 = seriessum(x1, param2, param3, matrix);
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
    public int getReturnClass() {
        return 1;
    }    
}
