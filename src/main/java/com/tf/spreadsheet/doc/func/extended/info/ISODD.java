/*
 * Evaluates ISODD for one argument: get converts it to a double through the extended double
 * converter and returns the negation of ISEVEN.iseven as a Boolean, so the test looks only at the
 * integer part of the absolute value. Conversion and evaluation failures come back as error values
 * rather than as exceptions.
 */
package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * ISODD function
 * 
 */
public class ISODD extends Function {
    
    private static final int[] paramClasses =
        new int[] { 3 };
    private static final int[] realParamClasses =
        new int[] { 1 };
    
    public ISODD() {
        setparamDefIndex((byte) 0);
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
            //check the parameters
            DoubleParamConverter converter = getExtendedDoubleParamConverter(env);
            converter.init(row, col, xdiff, 0, 0);
            double x = converter.getDoubleValue(params[0]);
            // Negating the shared even test keeps the two functions in step: -3.5 truncates to 3,
            // so this returns true, while 2.9 truncates to 2 and returns false.
            boolean val = !ISEVEN.iseven(x);
            result = Boolean.valueOf(val);
        } catch (FunctionException ee) {
            result = new CVErr(ee.getErrorType());
        } catch (Throwable t) {
            // Any other failure is logged and turned into error value 2 instead of escaping the
            // calculation.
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
