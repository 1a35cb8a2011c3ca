package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * A ODDFPRICE function implementation class.
 */
public class ODDFPRICE extends Function{

    /** An array of parameter classes */
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
    /** An array of real parameter classes */
    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1 };

    /**
     * ODDFPRICE() default constructor
     */
    public ODDFPRICE() {
        // Set function parameters default index
        setparamDefIndex((byte) 65);
        // set function parameters type index
        setParamTypeIndex((byte) 1);
        // set format change policy
        formatChangePolicy = 1;
    }

    /**
     * Returns the price per $100 face value of a security having an odd first period
     * @param date1904
     * @param settlement
     *            A settlement date
     * @param maturity
     *            A maturity date
     * @param issue
     *            A issue date
     * @param firstCoupon
     *            A first coupon date
     * @param rate
     *            An interest rate
     * @param annualYield
     *            A yield
     * @param redemption
     *            A redemption value per $100 face value
     * @param frequency
     *            A number of coupon payments per year
     * @param basis
     *            A day count basis
     * @return Return the result of calculating the price per $100 face value of a security having an odd first period
     * @throws FunctionException on error
     */
    public static double oddfprice(boolean date1904, double settlement, double maturity, double issue, double firstCoupon, double rate,
            double annualYield, double redemption, int frequency, int basis) throws FunctionException {

        double result = 0;

        // Negative rate or yield is rejected; zero is allowed.
        if (rate < 0 || annualYield < 0) {
            throw new FunctionException((byte) 5);
        }

        // The day count basis must be 0 to 4.
        if (basis < 0 || basis > 4) {
            throw new FunctionException((byte) 5);
        }

        // Time-of-day fractions are dropped so every interval below counts whole days.
        settlement = Math.floor(settlement);
        maturity = Math.floor(maturity);
        issue = Math.floor(issue);
        firstCoupon = Math.floor(firstCoupon);

        // The dates must be strictly ordered: issue < settlement < first coupon < maturity. The
        // check runs after flooring, so two serials within the same day, such as 100.1 and 100.2,
        // are equal here and rejected.
        if (!(maturity > firstCoupon && firstCoupon > settlement && settlement > issue)) {
            throw new FunctionException((byte) 5);
        }

        // coupncd is the next coupon date after settlement, counted back from maturity. Comparing
        // it with the given first coupon date picks one of the three cases.
        double coupncd = COUPNCD.coupncd(date1904, settlement, maturity, frequency, basis);

        coupncd = Math.floor(coupncd);

        /* Firstcoupon is the date of first payment of interest, coupncd is the first payment date calculated by settlement, there are three cases */

        /* Regular first coupon date */

        if (firstCoupon == coupncd) {

            // A regular first period prices exactly like PRICE. PRICE also applies its own
            // stricter checks on frequency and settlement.
            result = PRICE.price(date1904, settlement, maturity, rate, annualYield, redemption, frequency, basis);

            /* Short first coupon */
        } else if (firstCoupon < coupncd) {

            double coupdaybs = COUPDAYBS.coupdaybs(date1904, settlement, maturity, frequency, basis);

            // a is the number of days from settlement to the odd first coupon. dcps scales the
            // first coupon by the length of the odd period.
            double a = DateUtil.getInterval(date1904, settlement, firstCoupon, basis);

            double coupdays = COUPDAYS.coupdays(date1904, settlement, maturity, frequency, basis);
            double coupnum = COUPNUM.coupnum(date1904, settlement, maturity, frequency, basis);
            double coupppcd = COUPPCD.couppcd(date1904, settlement, maturity, frequency, basis);
            double dcps = firstCoupon - coupppcd;

            // Redemption is discounted over coupnum - 1 whole periods plus the fraction a /
            // coupdays.
            double sum1 = redemption / Math.pow(1 + annualYield / frequency, coupnum - 1 + a / coupdays);

            double sum2 = rate * dcps * 100 / (frequency * coupdays);
            double sum21 = Math.pow(1 + annualYield / frequency, a / coupdays);
            sum2 = sum2 / sum21;

            double sum3 = 0;
            // Coupons after the odd first one start at index 2. Nothing is added when coupnum is 1
            // or less.
            for (int i = 2; i <= coupnum; i++) {
                double temp = rate;
                double temp2 = Math.pow(1 + annualYield / frequency, i - 1 + a / coupdays);
                sum3 += (temp / frequency) * 100 / temp2;
            }

            // The accrued interest, as a coupdaybs / coupdays share of one regular coupon, is
            // subtracted.
            result = sum1 + sum2 + sum3 - 100 * (rate / frequency) * (coupdaybs / coupdays);

            /* Long first coupon */
        } else {

            double coupppcd = COUPPCD.couppcd(date1904, settlement, maturity, frequency, basis);

            double b = DateUtil.getInterval(date1904, coupppcd, firstCoupon, basis);
            double coupdays = COUPDAYS.coupdays(date1904, settlement, maturity, frequency, basis);
            // q is the number of quasi-coupon periods in the long first period, rounded up. For
            // example, b = 250 days with coupdays = 180 gives q = 2.
            double q = Math.ceil(b / coupdays);

            double c = DateUtil.getInterval(date1904, settlement, firstCoupon, basis);

            // Here the regular coupons are counted from the first coupon date, not from
            // settlement.
            double coupnum = COUPNUM.coupnum(date1904, firstCoupon, maturity, frequency, basis);
            double w = DateUtil.getInterval(date1904, settlement, firstCoupon, basis);
            w = Math.ceil(w / coupdays);
            // c and w measure the same settlement-to-first-coupon interval: c in days, w in whole
            // periods rounded up.
            double sum1 = redemption / Math.pow(1 + annualYield / frequency, coupnum + w + c / coupdays);

            double sum2 = 0;
            for (int k = 1; k <= q; k++) {
                // a starts at 0 on every pass. The first pass accrues from issue to the next
                // coupon date, and each later pass contributes exactly one period.
                double a = 0;
                if (k == 1) {
                    double m1 = issue;
                    double n = COUPNCD.coupncd(date1904, settlement, maturity, frequency, basis);
                    double temp_b = DateUtil.getInterval(date1904, m1, n, basis);
                    temp_b = (temp_b / coupdays);
                    a += temp_b;
                } else {
                    a = 1 + a;
                }
                sum2 += (100 * (rate / frequency) * a) / (Math.pow(1 + annualYield / frequency, (c / coupdays) + w));
            }

            double sum3 = 0;
            for (int i = 2; i <= coupnum; i++) {
                double temp = rate;
                double temp2 = Math.pow(1 + annualYield / frequency, i + w + c / coupdays);
                sum3 += (temp / frequency) * 100 / temp2;
            }

            // q full coupons are subtracted as interest already accrued within the long first
            // period.
            result = sum1 + sum2 + sum3 - (100 * (rate / frequency) * q);

        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.Workbook, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    protected final Object get(Workbook wb, Object[] src, int anchorX, int anchorY, int baseX, int baseY,
                                    int sheetNumber, byte operMode, boolean isSingle) {

        Object returnVal;
        try {
            DoubleParamConverter cvt = getExtendedDoubleParamConverter(wb);
            cvt.init(anchorX, anchorY, baseX, 0, 0);
            double settlement = cvt.getDoubleValue(src[0]);
            double maturity = cvt.getDoubleValue(src[1]);
            double issue = cvt.getDoubleValue(src[2]);
            double firstCoupon = cvt.getDoubleValue(src[3]);
            double rate = cvt.getDoubleValue(src[4]);
            double annualYield = cvt.getDoubleValue(src[5]);
            double redemption = cvt.getDoubleValue(src[6]);
            int frequency = intValue(cvt.getDoubleValue(src[7]));
            int basis = 0;
            // The basis argument is optional and defaults to 0 when absent or given as a MissArg.
            if (src.length == 9 && !(src[8] instanceof MissArg)) {
                basis = intValue(Double.valueOf(cvt.getDoubleValue(src[8])));
            }

            returnVal = new Double(oddfprice(wb.getBookOptions().isDate1904(), settlement, maturity, issue, firstCoupon, rate, annualYield, redemption,  frequency, basis));
        } catch (FunctionException e) {
            returnVal = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.error(LogCategory.CALC,e.getMessage(),e);
            returnVal = new CVErr((byte) 2);
        }

        return returnVal;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.func.Function#getRealParamClasses()
     */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    @Override
    public int getReturnClass() {
        return 1;
    }
}
