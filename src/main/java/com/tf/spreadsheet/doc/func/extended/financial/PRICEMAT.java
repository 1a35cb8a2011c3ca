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
 * A PRICEMAT function implementation class.
 */
public class PRICEMAT extends Function{

    /** An array of parameter classes */
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3, 3, 3 };
    /** An array of real parameter classes */
    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1, 1, 1 };

    /**
     * PRICEMAT() default constructor
     */
    public PRICEMAT() {
        // Set function parameters default index
        setparamDefIndex((byte) 53);
        // set function parameters type index
        setParamTypeIndex((byte) 1);
        // set format change policy
        formatChangePolicy = 1;
    }

    /**
     * Returns the price per $100 face value of a security that pays interest at maturity
     * @param date1904
     * @param settlement
     *            A settlement date
     * @param maturity
     *            A maturity date
     * @param issue
     *            A issue date
     * @param rate
     *            An interest rate
     * @param annualYield
     *            A yield
     * @param basis
     *            A day count basis
     * @return Return the result of calculating the price per $100 face value of a security that pays interest at maturity
     * @throws FunctionException on error
     */
    public static double pricemat(boolean date1904, double settlement, double maturity, double issue, double rate, double annualYield, int basis)
            throws FunctionException {

        // return error when rate or yield < 0, or when settlement is not before maturity
        if (rate < 0 || annualYield < 0 || Math.floor(settlement) >= Math.floor(maturity)) {
            // Zero rate or yield is allowed.
            throw new FunctionException((byte) 5);
        }

        // This is the number of days from issue to settlement, used below for the accrued
        // interest.
        double dayByimme = DateUtil.getInterval(date1904, issue, settlement, basis);

        // DaysPerYear of issue and settlement
        double dpy = DateUtil.getDaysPerYear(date1904, issue, settlement, basis);

        // daysBis and a are ints, but dividing by the double dpy keeps the fractions exact.
        int daysBis = DateUtil.getInterval(date1904, settlement, maturity, basis);

        // days between issue and maturity
        int a = DateUtil.getInterval(date1904, issue, maturity, basis);
        // All three day counts are divided by the same year length, dpy, taken from the
        // issue-to-settlement span. For example, rate 0.06, yield 0.06, dpy 360, a 360, daysBis
        // 180 and dayByimme 180 give 106 / 1.03 - 3 ≈ 99.91.
        return (100 + (a / dpy * rate) * 100) / (1 + (daysBis / dpy) * annualYield) - (dayByimme / dpy) * rate * 100;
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
            double rate = cvt.getDoubleValue(src[3]);
            double annualYield = cvt.getDoubleValue(src[4]);
            int basis = 0;
            // The basis argument is optional and defaults to 0 when absent or given as a MissArg.
            if (src.length == 6 && !(src[5] instanceof MissArg)) {
                basis = intValue(Double.valueOf(cvt.getDoubleValue(src[5])));
            }

            returnVal = new Double(pricemat(wb.getBookOptions().isDate1904(), settlement, maturity, issue, rate, annualYield, basis));
        } catch (FunctionException e) {
            returnVal = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            // Unexpected failures are logged and reported as a cell error with code 2 instead of
            // propagating.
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
