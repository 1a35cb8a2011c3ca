package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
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
 * <pre>
 * Returns the future value of a principal amount after applying a series of compound interest rates.
 * 
 * The following formula is used:
 * FV = PRINCIPLE * (1+SCH1_RATE)*(1+SCH2_RATE)*...*(1+SCHn_RATE)
 * 
 * principal : (required) - The present value.
 * schedule : (required) - An array or a range of cells that represent the interest rate schedule.
 * returns: double - Returns the future value of an investment based on a principal amount
 *          and a series of compound interest rates.
 * </pre>
 */
public class FVSCHEDULE extends Function {
    private static final int[] paramClasses = {
            3, 3,
    };

    private static final int[] realParamClasses = {
            1, 2,
    };

    public FVSCHEDULE() {
        setparamDefIndex((byte) 54);
        setParamTypeIndex((byte) 3);
        formatChangePolicy = 1;
    }

    /**
     * param principal : The present value.
     * param schedule : An array or an object of type IDerefVector, 
     * in which each entry contains an interest rate to apply.
     */
    public static double fvschedule(double principal, IDerefVector schedule) {
    	// principal += rate * principal is principal * (1 + rate). For 1 with {0.09, 0.11, 0.1}
    	// that gives 1.09 * 1.11 * 1.1 = 1.33089. An empty schedule returns principal unchanged.
    	IDerefVector.Iterator iter = schedule.iterator();
        while (iter.hasNext()) {
        	try {
        		// An entry that throws SkipException leaves principal as it was, the same as a
        		// rate of 0.
        		principal += (iter.getDouble() * principal);
        	} catch (SkipException ex) {
        		// entries that cannot be read as a rate are skipped
        	}
        }

        return principal;
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter cvConv = getExtendedDoubleParamConverter(context);

            cvConv.init(row, col, firstRow, 0, 0);
            cvConv.setRefOnlySingle(true);

            double value = cvConv.getDoubleValue(param[0]);
            
            DoubleArrayParamConverter arrConv = getExtendedDoubleArrayParamConverter(context);
            arrConv.init(row, 0, 0);
            
            // Only the second argument is wrapped, so the vector is built from the schedule alone.
            IDerefVector cv = CVFuncUtility.getDoubleParamVector(context, row, new Object[]{param[1]},
                arrConv);

            arrConv.setMissArgValueTo1(false);
            double result = fvschedule(value, cv);
            ret = new Double(result);
        } catch (FunctionException fe) {
            // Validation failures keep the error code they were thrown with.
            ret = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged and turned into a fixed error code.
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            ret = new CVErr((byte) 2);
        }

        return ret;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }
}
