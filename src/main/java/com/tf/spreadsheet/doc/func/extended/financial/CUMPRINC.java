package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.PPMT;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * <pre>
 * Returns the cumulative principal paid on a loan between two periods.
 * 
 * -The type must be either 0 or 1; otherwise, CUMPRINC returns the #NUM! error value.
 * -If you make monthly payments, rate should be "APR/12" and nper should be "12*Years".
 * -Returns #NUM! if start_period is less than 1.
 * -Returns #NUM! if end_period is less than 1.
 * -Returns #NUM! if rate is less than or equal to 0.
 * -Returns #NUM! if nper is less than or equal to 0.
 * -Returns #NUM! if pv is less than or equal to 0.
 * -Returns #NUM! if start_period is greater than end_period.
 * 
 * category: Financial
 * 
 * param rate : (required) - Interest rate.
 * param nper : (required) - Total number of payment periods.
 * param pv : (required) - Present value.
 * param start_period : (required) - First payment period in the calculation. Payment periods are
 *        numbered beginning with 1.
 * param end_period : (required) - Last payment period in the calculation.
 * param type : (required) - The timing of the payment, 0 or 1. See ppmt().
 * returns: double - Returns the cumulative principal paid on a loan between start_period and
 *          end_period.
 * </pre>
 * 
 * @see PPMT
 */
public class CUMPRINC extends Function {
    private static final int[] paramClasses = {
            3, 3, 3,
            3, 3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1, 1,
            1, 1, 1,
    };

    public CUMPRINC() {
        setparamDefIndex((byte) 64);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * Sums the principal part of each payment from startPeriod to endPeriod inclusive, with the
     * future value fixed at 0. For startPeriod 13 and endPeriod 24 that is twelve PPMT calls.
     */
    public static double cumprinc(double rate, int nper, double pv, int startPeriod,
            int endPeriod, int type) throws FunctionException {

        // Every rejected input here and below raises the same error code, so reordering these
        // checks does not change the result.
        if (rate <= 0 || nper <= 0 || pv <= 0) {
            throw new FunctionException((byte) 5);
        }
        if (startPeriod < 1 || endPeriod < 1 || startPeriod > endPeriod) {
            throw new FunctionException((byte) 5);
        }

        // Check the value of type. must be either 0 or 1
        // If type is any other number, CUMPRINC returns the #NUM! error value.
        if (type != 0 && type != 1) {
            throw new FunctionException((byte) 5);
        }

        // The range checks above guarantee the loop adds at least one period.
        double cumprinc = 0.0;

        // startPeriod itself is the loop counter, so it no longer holds the caller's value after
        // the loop.
        for (; startPeriod <= endPeriod; startPeriod++) {
            cumprinc += PPMT.ppmt(rate, startPeriod, nper, pv, 0.0d, type);
        }

        return cumprinc;
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter conv = getExtendedDoubleParamConverter(context);
            conv.init(row, col, firstRow, 0, 0);
            double rate = conv.getDoubleValue(param[0]);
            // nper, the two periods and type are converted to int by intValue before cumprinc
            // validates them.
            int nper = intValue(conv.getDoubleValue(param[1]));
            double pv = conv.getDoubleValue(param[2]);
            int startPeriod = intValue(conv.getDoubleValue(param[3]));
            int endPeriod = intValue(conv.getDoubleValue(param[4]));
            int type = intValue(conv.getDoubleValue(param[5]));
            // result is double
            ret = new Double(cumprinc(rate, nper, pv, startPeriod, endPeriod, type));
        } catch (FunctionException fe) {
            // Validation failures keep the error code they were thrown with.
            ret = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged and turned into a fixed error code instead of reaching
            // the caller.
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            ret = new CVErr((byte) 2);
        }

        return ret;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        // Returns the shared static array itself, not a copy; writing to it changes it for every
        // instance.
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
