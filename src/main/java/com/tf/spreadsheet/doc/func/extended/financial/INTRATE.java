package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * <pre>
 * Returns the interest rate for a fully invested security. 
 * INTRATE(settlement, maturity, investment, redemption, basis)
 * 
 * -If investment <= 0 or if redemption <= 0, INTRATE returns the #NUM! error value.
 * 
 * category: Financial
 * 
 * param settlement : (required) - The security's settlement date. The security settlement date
 *        is the date after the issue date when the security is traded to the buyer.
 * param maturity : (required) - The security's maturity date. The maturity date is the date
 *        when the security expires.
 * param investment : (required) - The amount invested in the security.
 * param redemption : (required) - The amount to be received at maturity.
 * param basis : (optional)
 * returns: double - Returns the interest rate for a fully invested security.
 * </pre>
 */
public class INTRATE extends Function {
    private static final int[] paramClasses = {
            3, 3, 3,
            3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1, 1,
            1, 1,
    };

    public INTRATE() {
        setparamDefIndex((byte) 27);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * Result is the gain over investment, scaled by days per year over days held. With investment
     * 1,000,000, redemption 1,014,420, a 360-day year and a 90-day interval: 0.01442 * 4 =
     * 0.05768.
     */
    public static double intrate(boolean date1904, int settlement, int maturity,
            double investment, double redemption, int basis) throws FunctionException {

        // Only the amounts are checked here; the dates and basis go to DateUtil without checks.
        if (investment <= 0 || redemption <= 0) {
            throw new FunctionException((byte) 5);
        }

        // The year length and the interval come from the same dates and basis, so their ratio
        // counts periods per year.
        return (redemption - investment) / investment
                * (DateUtil.getDaysPerYear(date1904, settlement, maturity, basis) / DateUtil
                    .getInterval(date1904, settlement, maturity, basis));
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter conv = getExtendedDoubleParamConverter(context);
            conv.init(row, col, firstRow, 0, 0);
            // Both dates are converted to int by intValue, unlike DISC, which floors them as
            // doubles.
            int settlement = intValue(conv.getDoubleValue(param[0]));
            int maturity = intValue(conv.getDoubleValue(param[1]));
            double investment = conv.getDoubleValue(param[2]);
            double redemption = conv.getDoubleValue(param[3]);
            // basis is 0 when the fifth argument is absent or passed as a missing argument.
            int basis = 0;
            if (param.length == 5 && !(param[4] instanceof MissArg)) {
                basis = intValue(Double.valueOf(conv.getDoubleValue(param[4])));
            }
            // result is double
            ret = new Double(intrate(context.getOptions().isDate1904(), settlement, maturity, investment, redemption,
                basis));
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
