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
 * A MDURATION function implementation class.
 */
public class MDURATION extends Function{

    /** An array of parameter classes */
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3, 3, 3 };
    /** An array of real parameter classes */
    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1, 1, 1 };

    /**
     * MDURATION() default constructor
     */
    public MDURATION() {
        // Set function parameters default index
        setparamDefIndex((byte) 53);
        // set function parameters type index
        setParamTypeIndex((byte) 1);
        // set format change policy
        formatChangePolicy = 1;
    }

    /**
     * Calculates the modified Macauley duration for a security with an assumed par value of $100.
     * @param date1904
     * @param settlement
     *            A settlement date
     * @param maturity
     *            A Maturity date
     * @param couponRate
     *            A annual coupon rate
     * @param annualYield
     *            A yield
     * @param frequency
     *            A number of coupon payments per year
     * @param basis
     *            A day count basis
     * @return Return the result of calculating the modified Macauley duration for a security with an assumed par value of $100.
     * @throws FunctionException on error
     */
    public static double mduration(boolean date1904, double settlement, double maturity, double couponRate, double annualYield, int frequency, int basis)
            throws FunctionException {

        // Modified duration is the DURATION result divided by (1 + yield / frequency). For
        // example, a duration of 4.0 with yield 0.08 and 2 payments a year gives 4.0 / 1.04 ≈
        // 3.846. Input checks are left to DURATION.duration, which runs before the division.
        return DURATION.duration(date1904, settlement, maturity, couponRate, annualYield, frequency, basis) / (1 + annualYield / frequency);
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
            double couponRate = cvt.getDoubleValue(src[2]);
            double annualYield = cvt.getDoubleValue(src[3]);
            int frequency = intValue(cvt.getDoubleValue(src[4]));
            int basis = 0;
            // The basis argument is optional. It stays 0 when fewer than six arguments are given
            // or the sixth is a MissArg.
            if (src.length == 6 && !(src[5] instanceof MissArg)) {
                basis = intValue(Double.valueOf(cvt.getDoubleValue(src[5])));
            }

            // The workbook's 1904 flag is passed through so the date serials are read in that
            // workbook's date system.
            returnVal = new Double(mduration(wb.getBookOptions().isDate1904(), settlement, maturity, couponRate, annualYield, frequency, basis));
        } catch (FunctionException e) {
            // Range and domain failures raised by the calculation become a cell error of the
            // exception's own type.
            returnVal = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged and reported as a cell error with code 2, so no
            // exception ever escapes get.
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
