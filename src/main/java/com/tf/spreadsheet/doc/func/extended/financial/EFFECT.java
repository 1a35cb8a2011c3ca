package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * <pre>
 * Returns the effective annual interest rate, given the nominal annual interest rate
 * and the number of compounding periods per year.
 * 
 * -If nominal_rate <= 0 or if npery < 1, EFFECT returns the #NUM! error value.
 * -npery is truncated to an integer.
 * 
 * category: Financial
 * 
 * param nominal_rate : (required) - The nominal interest rate.
 * param npery : (required) - The number of compounding periods per year.
 * returns: double - Returns the effective annual interest rate.
 * </pre>
 */
public class EFFECT extends Function {
    private static final int[] paramClasses = {
            3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1,
    };

    public EFFECT() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * Returns (1 + rate / np)^np - 1. With rate 0.0525 and 4 periods: 1.013125^4 - 1, about
     * 0.053543.
     */
    public static double effect(double rate, double nperiod) throws FunctionException {

        // nperiod is checked before truncation, so 0.5 is rejected while 1.9 passes and is used as
        // 1.
        if (rate <= 0 || nperiod < 1) {
            throw new FunctionException((byte) 5);
        }

        // The cast truncates toward zero; nperiod is at least 1 here, so np is never zero in the
        // division below.
        int np = (int) nperiod;

        return Math.pow((rate / np) + 1, Math.floor(np)) - 1;
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter conv = getExtendedDoubleParamConverter(context);
            conv.init(row, col, firstRow, 0, 0);

            double rate = conv.getDoubleValue(param[0]);
            // nperiod stays a double here; effect truncates it after its range check.
            double nperiod = conv.getDoubleValue(param[1]);

            // result is double
            ret = new Double(effect(rate, nperiod));
        } catch (FunctionException fe) {
            ret = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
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
