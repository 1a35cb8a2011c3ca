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
 * Converts a dollar price expressed as a decimal number into a dollar price expressed as a fraction.
 * 
 * Use this function to work with fractional representations of decimal currency values.
 * 
 * fraction : (required) - The integer to use in the denominator of the fraction.
 *     * If fraction is 0, DOLLARFR returns the #DIV/0! error value.
 *     * If fraction is negative, DOLLARFR returns the #NUM! error value.
 * decimal : (required) - Number expressed as a decimal
 * 
 * category: Financial
 * </pre>
 */
public class DOLLARFR extends Function {
    private static final int[] paramClasses = {
            3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1,
    };

    public DOLLARFR() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * Reverse of DOLLARDE: the fractional part is multiplied by fracPart and shifted right by its
     * digit count. For 1.125 with fracPart 16: 1 + 0.125 * 16 / 100 = 1.02.
     */
    public static double dollarfr(double intPart, int fracPart) throws FunctionException {
        int n = 0;

        // Zero is tested before the sign, so it gets its own error code rather than the one used
        // for negative values.
        if (fracPart == 0) {
            throw new FunctionException((byte) 1);
        }
        if (fracPart < 0) {
            throw new FunctionException((byte) 5);
        }

        // With fracPart 1, n stays 0 and the divisor is 10^0 = 1, so the value comes back
        // unchanged.
        if (fracPart != 1) {
            // count the digits of the fraction
            int ft = fracPart;
            // fracPart is positive here, so the loop ends; 100 gives n = 3.
            while (ft > 0) {
                ft /= 10;
                n++;
            }
        }

        double floor = Math.floor(intPart);
        return floor + (intPart - floor) * fracPart / Math.pow(10, n);
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter conv = getExtendedDoubleParamConverter(context);
            conv.init(row, col, firstRow, 0, 0);

            double decimal = conv.getDoubleValue(param[0]);
            // fraction is converted to int by intValue before the zero and sign checks.
            int fraction = intValue(conv.getDoubleValue(param[1]));

            // result is double
            ret = new Double(dollarfr(decimal, fraction));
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
