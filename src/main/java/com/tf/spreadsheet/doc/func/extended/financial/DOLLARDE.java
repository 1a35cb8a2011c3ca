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
 * Converts a dollar price, expressed as an integer part and a fraction part, 
 * into a dollar price expressed as a decimal number. 
 * Fractional dollar numbers are sometimes used for security prices.
 * 
 * fraction : (required) - The integer to use in the denominator of the fraction. 
 *     * If fraction is 0, DOLLARDE returns the #DIV/0! error value.
 *     * If fraction is negative, DOLLARDE returns the #NUM! error value.
 * decimal : (required) - Number expressed in fractional format.
 * 
 * category: Financial
 * </pre>
 */
public class DOLLARDE extends Function {
    private static final int[] paramClasses = {
            3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1,
    };

    public DOLLARDE() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * The fractional digits of intPart are read as a numerator over fracPart. For 1.02 with
     * fracPart 16: two digits, so 1 + 0.02 * 100 / 16 = 1.125.
     */
    public static double dollarde(double intPart, int fracPart) throws FunctionException {

        // Zero is tested before the sign, so it gets its own error code rather than the one used
        // for negative values.
        if (fracPart == 0) {
            throw new FunctionException((byte) 1);
        }
        if (fracPart < 0) {
            throw new FunctionException((byte) 5);
        }

        double dollarPart = intPart;

        if (fracPart > 1) {
            // convert fractional part.
            int n = 0;
            // n counts the decimal digits of fracPart - 1: 16 gives 2, 10 gives 1 and 8 gives 1.
            // The numerator is scaled by 10^n before dividing by fracPart.
            int ft = fracPart - 1;
            while (ft != 0) {
                ft /= 10;
                n++;
            }

            // The whole part is kept as is; only the part after the point is converted.
            double floor = Math.floor(intPart);
            dollarPart = floor + (intPart - floor) * Math.pow(10, n) / fracPart;
        }

        return dollarPart;
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter conv = getExtendedDoubleParamConverter(context);
            conv.init(row, col, firstRow, 0, 0);

            double dollarStr = conv.getDoubleValue(param[0]);
            // fraction is converted to int by intValue before the zero and sign checks.
            int fraction = intValue(conv.getDoubleValue(param[1]));

            // result is double
            ret = new Double(dollarde(dollarStr, fraction));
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
