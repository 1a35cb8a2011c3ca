package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * <pre>
 * Returns the Macauley duration for an assumed par value of $100.
 * Duration is defined as the weighted average of the present value of cash flows
 * and is used as a measure of a bond price's response to changes in yield.
 * 
 * -settlement and maturity will be truncated to integers.
 * -If coupon < 0 or if yld < 0, DURATION returns the #NUM! error value.
 * -If frequency is a number other than 1, 2, or 4, DURATION returns the #NUM! error value.
 * -If basis is less than 0, DURATION returns the #NUM! error value.
 * -If basis is greater than 4, DURATION returns the #NUM! error value.
 * -If settlement is >= maturity, DURATION returns the #NUM! error value.
 * 
 * category: Financial
 * 
 * param settlement : (required) - The security's settlement date.
 * param maturity : (required) - The security's maturity date.
 * param coupon : (required) - The security's annual coupon rate.
 * param yld : (required) - The security's annual yield.
 * param frequency : (required) - The number of coupon payments per year. For annual payments,
 *        frequency = 1; for semiannual, frequency = 2; for quarterly, frequency = 4.
 * param basis : (optional)
 * returns: double - Returns the Macauley duration for an assumed par value of $100.
 * </pre>
 */
public class DURATION extends Function {
    private static final int[] paramClasses = {
            3, 3, 3,
            3, 3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1, 1,
            1, 1, 1,
    };

    public DURATION() {
        setparamDefIndex((byte) 53);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * Duration in years is the time-weighted present value of the remaining cash flows divided by
     * their plain present value. Time is counted in coupon periods, then divided by frequency.
     */
    public static double duration(boolean date1904, double settlement, double maturity,
            double coupon, double yld, int frequency, int basis) throws FunctionException {

        if (coupon < 0 || yld < 0) {
            throw new FunctionException((byte) 5);
        }
        if (frequency != 1 && frequency != 2 && frequency != 4) {
            throw new FunctionException((byte) 5);
        }
        if (basis < 0 || basis > 4) {
            throw new FunctionException((byte) 5);
        }

        if (settlement >= maturity) {
            throw new FunctionException((byte) 5);
        }

        // Only whole days are passed to the coupon helpers.
        settlement = Math.floor(settlement);
        maturity = Math.floor(maturity);

        // e is the share of the current coupon period still to run: days to the next coupon over
        // days in the period. With 45 of 180 days left, e = 0.25, so coupon i falls i - 1 + e
        // periods away.
        double e = COUPDAYSNC.coupdaysnc(date1904, settlement, maturity, frequency, basis)
                / COUPDAYS.coupdays(date1904, settlement, maturity, frequency, basis);
        // n is the number of coupons still due; both loops below run once per coupon, i from 1 to
        // n.
        double n = COUPNUM.coupnum(date1904, settlement, maturity, frequency, basis);

        // f1 is the discounted redemption of 100 weighted by its time n - 1 + e. Yield per period
        // is yld / frequency, so 0.08 paid semiannually discounts at 1.04.
        double f1 = 100.0 * (n - 1.0 + e)
                / Math.pow(1.0 + yld / frequency, n - 1.0 + e);

        double e2 = 0.0;
        // e2 adds each discounted coupon payment of 100 * coupon / frequency, weighted by its
        // time.
        for (int i = 1; i <= n; i++) {
            e2 += 100 * coupon
                    / (frequency * Math.pow(1.0 + yld / frequency, i - 1.0 + e))
                    * (i - 1.0 + e);
        }

        // f2 and sum are the same cash flows without time weights, which together make the bond's
        // price.
        double f2 = 100.0 / Math.pow(1.0 + yld / frequency, n - 1.0 + e);
        double sum = 0;
        for (int i = 1; i <= n; i++) {
            sum += 100 * coupon / (frequency * Math.pow(1.0 + yld / frequency, i - 1.0 + e));
        }

        // Dividing by frequency turns the answer from coupon periods into years.
        return ((e2 + f1) / (f2 + sum)) / frequency;
    }

    @Override
    protected final Object get(Book context, Object[] param, int row, int col, int firstRow,
            int firstCol, int lastRow, byte paramFlag, boolean checkOperator) {
        Object ret;

        try {
            DoubleParamConverter conv = getExtendedDoubleParamConverter(context);
            conv.init(row, col, firstRow, 0, 0);
            double settlement = conv.getDoubleValue(param[0]);
            double maturity = conv.getDoubleValue(param[1]);
            double coupon = conv.getDoubleValue(param[2]);
            double yld = conv.getDoubleValue(param[3]);
            int frequency = intValue(conv.getDoubleValue(param[4]));
            // basis is 0 when the sixth argument is absent or passed as a missing argument.
            int basis = 0;
            if (param.length == 6 && !(param[5] instanceof MissArg)) {
                basis = intValue(Double.valueOf(conv.getDoubleValue(param[5])));
            }
            // result is double
            ret = new Double(duration(context.getOptions().isDate1904(), settlement, maturity, coupon, yld,
                frequency, basis));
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
