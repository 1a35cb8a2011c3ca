package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * A PRICEDISC function implementation class.
 */
public class PRICEDISC extends Function {
    /** An array of parameter classes */
    private static final int[] paramClasses = new int[] { 3, 3, 3, 3, 3 };
    /** An array of real parameter classes */
    private static final int[] realParamClasses = new int[] { 1, 1, 1, 1, 1 };

    /**
     * PRICEDISC() default constructor
     */
    public PRICEDISC() {
        // Set function parameters default index
        setparamDefIndex((byte) 27);
        // set function parameters type index
        setParamTypeIndex((byte) 1);
        // set format change policy
        formatChangePolicy = 1;
    }

    /**
     * Returns the price per $100 face value of a discounted security
     * @param date1904
     * @param settlement
     *            A settlement date
     * @param maturity
     *            A maturity date
     * @param discount
     *            A discount rate
     * @param redemption
     *            A redemption value per $100 face value
     * @param basis
     *            A day count basis
     * @return Return the result of calculating the price per $100 face value of a discounted security
     * @throws FunctionException on error
     */
    public static double pricedisc(boolean date1904, double settlement, double maturity, double discount, double redemption, int basis)
            throws FunctionException {

        // Negative settlement serials are rejected; zero is accepted.
        if (settlement < 0) {
            throw new FunctionException((byte) 5);
        }

        // return error when settlement is larger than or same to maturity
        if (Math.floor(settlement) >= Math.floor(maturity)) {
            // Equal dates are rejected too, so the year fraction below is never zero.
            throw new FunctionException((byte) 5);
        }

        // return error when discount <=0 or redemption <=0
        if (discount <= 0 || redemption <= 0) {
            // Zero is rejected for both the discount and the redemption.
            throw new FunctionException((byte) 5);
        }

        // The year fraction between settlement and maturity uses the basis. Basis range checking is
        // left to YEARFRAC.
        double i = YEARFRAC.yearfrac(date1904, true, settlement, maturity, basis);

        // price = redemption * (1 - discount * years). For example, redemption 100, discount 0.05
        // and 0.5 years give 100 - 0.5 * 5 = 97.5. Nothing stops the result from going negative
        // when discount * years exceeds 1.
        return redemption - (i * (discount * redemption));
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
            double discount = cvt.getDoubleValue(src[2]);
            double redemption = cvt.getDoubleValue(src[3]);
            int basis = 0;
            // The basis argument is optional and defaults to 0 when absent or given as a MissArg.
            if (src.length == 5 && !(src[4] instanceof MissArg)) {
                basis = intValue(Double.valueOf(cvt.getDoubleValue(src[4])));
            }

            returnVal = new Double(pricedisc(wb.getBookOptions().isDate1904(), settlement, maturity, discount, redemption, basis));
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
