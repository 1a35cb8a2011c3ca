package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.Log2;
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
     * @param d1
     *            A settlement date
     * @param d2
     *            A maturity date
     * @param d3
     *            A issue date
     * @param d4
     *            A first coupon date
     * @param d5
     *            An interest rate
     * @param d6
     *            A yield
     * @param d7
     *            A redemption value per $100 face value
     * @param i1
     *            A number of coupon payments per year
     * @param i2
     *            A day count basis
     * @return Return the result of calculating the price per $100 face value of a security having an odd first period
     * @throws FunctionException on error
     */
    public static double oddfprice(boolean date1904, double d1, double d2, double d3, double d4, double d5,
            double d6, double d7, int i1, int i2) throws FunctionException {

        double result = 0;

        // Negative rate or yield is rejected; zero is allowed.
        if (d5 < 0 || d6 < 0) {
            throw new FunctionException((byte) 5);
        }

        // The day count basis must be 0 to 4.
        if (i2 < 0 || i2 > 4) {
            throw new FunctionException((byte) 5);
        }

        // Time-of-day fractions are dropped so every interval below counts whole days.
        d1 = Math.floor(d1);
        d2 = Math.floor(d2);
        d3 = Math.floor(d3);
        d4 = Math.floor(d4);

        // The dates must be strictly ordered: issue < settlement < first coupon < maturity. The
        // check runs after flooring, so two serials within the same day, such as 100.1 and 100.2,
        // are equal here and rejected.
        if (!(d2 > d4 && d4 > d1 && d1 > d3)) {
            throw new FunctionException((byte) 5);
        }

        // coupncd is the next coupon date after settlement, counted back from maturity. Comparing
        // it with the given first coupon date picks one of the three cases.
        double coupncd = COUPNCD.coupncd(date1904, d1, d2, i1, i2);

        coupncd = Math.floor(coupncd);

        /* Firstcoupon is the date of first payment of interest, coupncd is the first payment date calculated by settlement, there are three cases */

        /* Regular first coupon date */

        if (d4 == coupncd) {

            // A regular first period prices exactly like PRICE. PRICE also applies its own
            // stricter checks on frequency and settlement.
            result = PRICE.price(date1904, d1, d2, d5, d6, d7, i1, i2);

            /* Short first coupon */
        } else if (d4 < coupncd) {

            double coupdaybs = COUPDAYBS.coupdaybs(date1904, d1, d2, i1, i2);

            // a is the number of days from settlement to the odd first coupon. dcps scales the
            // first coupon by the length of the odd period.
            double a = DateUtil.getInterval(date1904, d1, d4, i2);

            double coupdays = COUPDAYS.coupdays(date1904, d1, d2, i1, i2);
            double coupnum = COUPNUM.coupnum(date1904, d1, d2, i1, i2);
            double coupppcd = COUPPCD.couppcd(date1904, d1, d2, i1, i2);
            double dcps = d4 - coupppcd;

            // Redemption is discounted over coupnum - 1 whole periods plus the fraction a /
            // coupdays.
            double sum1 = d7 / Math.pow(1 + d6 / i1, coupnum - 1 + a / coupdays);

            double sum2 = d5 * dcps * 100 / (i1 * coupdays);
            double sum21 = Math.pow(1 + d6 / i1, a / coupdays);
            sum2 = sum2 / sum21;

            double sum3 = 0;
            // Coupons after the odd first one start at index 2. Nothing is added when coupnum is 1
            // or less.
            for (int i = 2; i <= coupnum; i++) {
                double temp = d5;
                double temp2 = Math.pow(1 + d6 / i1, i - 1 + a / coupdays);
                sum3 += (temp / i1) * 100 / temp2;
            }

            // The accrued interest, as a coupdaybs / coupdays share of one regular coupon, is
            // subtracted.
            result = sum1 + sum2 + sum3 - 100 * (d5 / i1) * (coupdaybs / coupdays);

            /* Long first coupon */
        } else {

            double coupppcd = COUPPCD.couppcd(date1904, d1, d2, i1, i2);

            double b = DateUtil.getInterval(date1904, coupppcd, d4, i2);
            double coupdays = COUPDAYS.coupdays(date1904, d1, d2, i1, i2);
            // q is the number of quasi-coupon periods in the long first period, rounded up. For
            // example, b = 250 days with coupdays = 180 gives q = 2.
            double q = Math.ceil(b / coupdays);

            double c = DateUtil.getInterval(date1904, d1, d4, i2);

            // Here the regular coupons are counted from the first coupon date, not from
            // settlement.
            double coupnum = COUPNUM.coupnum(date1904, d4, d2, i1, i2);
            double w = DateUtil.getInterval(date1904, d1, d4, i2);
            w = Math.ceil(w / coupdays);
            // c and w measure the same settlement-to-first-coupon interval: c in days, w in whole
            // periods rounded up.
            double sum1 = d7 / Math.pow(1 + d6 / i1, coupnum + w + c / coupdays);

            double sum2 = 0;
            for (int k = 1; k <= q; k++) {
                // a starts at 0 on every pass. The first pass accrues from issue to the next
                // coupon date, and each later pass contributes exactly one period.
                double a = 0;
                if (k == 1) {
                    double m1 = d3;
                    double n = COUPNCD.coupncd(date1904, d1, d2, i1, i2);
                    double temp_b = DateUtil.getInterval(date1904, m1, n, i2);
                    temp_b = (temp_b / coupdays);
                    a += temp_b;
                } else {
                    a = 1 + a;
                }
                sum2 += (100 * (d5 / i1) * a) / (Math.pow(1 + d6 / i1, (c / coupdays) + w));
            }

            double sum3 = 0;
            for (int i = 2; i <= coupnum; i++) {
                double temp = d5;
                double temp2 = Math.pow(1 + d6 / i1, i + w + c / coupdays);
                sum3 += (temp / i1) * 100 / temp2;
            }

            // q full coupons are subtracted as interest already accrued within the long first
            // period.
            result = sum1 + sum2 + sum3 - (100 * (d5 / i1) * q);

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
            double d1 = cvt.getDoubleValue(src[0]);
            double d2 = cvt.getDoubleValue(src[1]);
            double d3 = cvt.getDoubleValue(src[2]);
            double d4 = cvt.getDoubleValue(src[3]);
            double d5 = cvt.getDoubleValue(src[4]);
            double d6 = cvt.getDoubleValue(src[5]);
            double d7 = cvt.getDoubleValue(src[6]);
            int i1 = intValue(cvt.getDoubleValue(src[7]));
            int i2 = 0;
            // The basis argument is optional and defaults to 0 when absent or given as a MissArg.
            if (src.length == 9 && !(src[8] instanceof MissArg)) {
                i2 = intValue(Double.valueOf(cvt.getDoubleValue(src[8])));
            }

            returnVal = new Double(oddfprice(wb.getBookOptions().isDate1904(), d1, d2, d3, d4, d5, d6, d7,  i1, i2));
        } catch (FunctionException e) {
            returnVal = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            Log2.error(LogCategory.CALC,e.getMessage(),e);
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
