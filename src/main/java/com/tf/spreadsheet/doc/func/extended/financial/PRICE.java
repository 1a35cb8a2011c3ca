package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * A PRICE function implementation class.
 */
public class PRICE extends Function {
    /** An array of parameter classes */
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3, 3, 3, 3 };
    /** An array of real parameter classes */
    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1, 1, 1, 1 };

    /**
     * PRICE() default constructor
     */
    public PRICE() {
        // Set function parameters default index
        setparamDefIndex((byte) 59);
        // set function parameters type index
        setParamTypeIndex((byte) 1);
        // set format change policy
        formatChangePolicy = 1;
    }

    /**
     * Returns the price per $100 face value of a security that pays periodic interest.
     * @param date1904
     * @param settlement A settlement date
     * @param maturity A maturity date
     * @param rate An interest rate
     * @param annualYield A yield
     * @param redemption A redemption value per $100 face value
     * @param frequency A number of coupon payments per year
     * @param basis A day count basis
     * @return result of calculating the price per $100 face value of a security that pays periodic interest.
     * @throws FunctionException on error
     */
    public static double price(boolean date1904, double settlement, double maturity, double rate, double annualYield, double redemption, int frequency, int basis)
            throws FunctionException {

        // Settlement serials at or below 135 are rejected.
        if (settlement <= 135) {
            throw new FunctionException((byte) 5);
        }

        // Rate and yield may be zero, but redemption must be positive.
        if (rate < 0 || annualYield < 0 || redemption <= 0) {
            throw new FunctionException((byte) 5);
        }

        // Only annual, semiannual or quarterly payment frequencies are accepted.
        if ((frequency != 1) && (frequency != 2) && (frequency != 4)) {
            throw new FunctionException((byte) 5);
        }

        if (basis < 0 || basis > 4) {
            throw new FunctionException((byte) 5);
        }

        // Flooring drops time-of-day so the coupon helpers see whole-day serials.
        settlement = Math.floor(settlement);
        maturity = Math.floor(maturity);

        double coupdaysnc = COUPDAYSNC.coupdaysnc(date1904, settlement, maturity, frequency, basis);
        double coupdays = COUPDAYS.coupdays(date1904, settlement, maturity, frequency, basis);
        double coupnum = COUPNUM.coupnum(date1904, settlement, maturity, frequency, basis);
        double coupdaybs = COUPDAYBS.coupdaybs(date1904, settlement, maturity, frequency, basis);

        // The exponent is the whole periods left plus the fraction up to the next coupon. For
        // example, coupnum 2 with coupdaysnc 90 and coupdays 180 gives 1 + 0.5 = 1.5.
        double sum1 = redemption / Math.pow(1 + annualYield / frequency, coupnum - 1 + coupdaysnc / coupdays);
        double sum2 = 0;
        // Each coupon of 100 * rate / frequency is discounted by its own period count. The first
        // coupon uses only the partial period.
        for (int i = 1; i <= coupnum; i++) {
            double temp = rate;
            double temp2 = Math.pow(1 + annualYield / frequency, i - 1 + coupdaysnc / coupdays);
            sum2 += (temp / frequency) * 100 / temp2;
        }
        // The accrued interest is subtracted. For example, rate 0.06, frequency 2, coupdaybs 90
        // and coupdays 180 give 90/180 * 100 * 0.03 = 1.5.
        double sum3 = coupdaybs / coupdays * 100 * (rate / frequency);

        return sum1 + sum2 - sum3;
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
            double rate = cvt.getDoubleValue(src[2]);
            double annualYield = cvt.getDoubleValue(src[3]);
            double redemption = cvt.getDoubleValue(src[4]);
            int frequency = intValue(cvt.getDoubleValue(src[5]));
            int basis = 0;
            // The basis argument is optional and defaults to 0 when absent or given as a MissArg.
            if (src.length == 7 && !(src[6] instanceof MissArg)) {
                basis = intValue(Double.valueOf(cvt.getDoubleValue(src[6])));
            }

            returnVal = new Double(price(wb.getBookOptions().isDate1904(), settlement, maturity, rate, annualYield, redemption, frequency, basis));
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
