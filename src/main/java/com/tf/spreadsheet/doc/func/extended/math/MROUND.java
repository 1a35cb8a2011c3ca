/*
 * Rounds a number to the nearest multiple of a second number: get converts both arguments in
 * argument order with one extended double converter, passes them to mround and boxes the result as
 * a Double. mround rejects operands of opposite sign and non-finite results with a
 * FunctionException, which get turns into an error value; other failures are logged and reported
 * as error value 2.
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
 * MROUND function
 * 
 */
public class MROUND extends Function {
    
    private static final int[] paramClasses =
        new int[] { 3, 3 };
    private static final int[] realParamClasses =
        new int[] { 1, 1 };

	public MROUND() {
		setparamDefIndex((byte)1);
		setParamTypeIndex((byte)1);
	}

    /**
     * if sign of number and multiple is same then round.
     * 
     * @param number
     *            the number to be rounded
     * @param multiple
     *            the multiple to be rounded
     * @return the round value
     * @throws FunctionException
     *             if the signs differ or the result is not finite
     */
    private double mround(double number, double multiple)  throws FunctionException {
		// Stays 0.0 when multiple is zero, so any number rounds to 0 in that case.
		double tmpResult = 0.0;
		
		if (multiple != 0) {
			tmpResult = number / multiple;

			// The ratio is negative only when the signs differ, e.g. 5 / -2 = -2.5, which is
			// rejected; a zero number gives 0 and passes.
			if (tmpResult < 0)
				throw new FunctionException((byte) 5);
				
			// The ratio is non-negative here, so Math.round sends halves away from zero: 7 / 2 =
			// 3.5 rounds to 4, giving 8, and -7 / -2 likewise gives -8.
			tmpResult = Math.round(tmpResult) * multiple;
			
			if (Double.isInfinite(tmpResult) || Double.isNaN(tmpResult)) {
				throw new FunctionException((byte) 5);
			}
		}	
		return tmpResult;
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
            double d1 = mround(x1, y1);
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
