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
 * ISEVEN function
 *
 */
public class ISEVEN extends Function {
    
    /**
     * Shared static array returned directly by getParamClasses, so callers must not write into it.
     */
    private static final int[] paramClasses = new int[]{ 3 };
    private static final int[] realParamClasses = new int[]{ 1 };
    
    public ISEVEN() {
        setparamDefIndex((byte) 0);
        setParamTypeIndex((byte) 1);
    }

    /**
     * Returns whether given value is even or not.
     * 
     * @param x the value to test
     * @return true if the integer part of the absolute value is even
     */
    public static boolean iseven(double x){
		
		// The fraction of the absolute value is dropped before the parity test: 2.9
		// gives 2 (even), -3.5 gives 3 (odd).
		double value = Math.floor(Math.abs(x));
		return (value % 2) == 0;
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
            boolean val = iseven(x);
            result = Boolean.valueOf(val);
        } catch (FunctionException ee) {
            // The exception's own error type becomes the cell result; any other throwable is
            // logged and mapped to error code 2.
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
