package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * A NOMINAL function implementation class.
 */
public class NOMINAL extends FFunction {

    /** An array of parameter classes */
    private static final int[] paramClasses = new int[] { 3, 3 };
    /** An array of real parameter classes */
    private static final int[] realParamClasses = new int[] { 1, 1 };

    /**
     * NOMINAL() default constructor
     */
    public NOMINAL() {
        // Set function parameters default index
        setparamDefIndex((byte) 1);
        // set function parameters type index
        setParamTypeIndex((byte) 1);
        // set format change policy
        formatChangePolicy = 1;
    }

    /**
     * Returns the nominal annual interest rate
     * @param effect
     *            The effective interest rate
     * @param nper
     *            The number of times that compounding occurs per year
     * @return calculated result
     * @throws FunctionException on error
     */
    public static double nominal(double effect, double nper) throws FunctionException{
        // The effective rate must be positive and compounding must happen at least once a year.
        // nper is truncated to an integer, so a fractional count such as 2.5 is used as 2.
        nper = Math.floor(nper);
        if(effect <= 0 || nper < 1){
            throw new FunctionException((byte) 5);
        }

        // This inverts effect = (1 + nominal / nper)^nper - 1. For example, effect 0.053543 with
        // nper 4 gives (1.053543^0.25 - 1) * 4 ≈ 0.0525.
        return (Math.pow(1 + effect, 1.0 / nper) - 1) * nper;
    }

    /* (non-Javadoc)
     * @see com.tf.spreadsheet.doc.func.FFunction#get(com.tf.spreadsheet.doc.Workbook, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    protected final Object get(Workbook wb, Object[] src, int anchorX, int anchorY, int baseX, int baseY,
                                    int sheetNumber, byte operMode, boolean isSingle) {

        Object returnVal;
        try {
            DoubleParamConverter cvt = getExtendedDoubleParamConverter(wb);
            cvt.init(anchorX, anchorY, baseX, 0, 0);
            double p1 = cvt.getDoubleValue(src[0]);
            double p2 = cvt.getDoubleValue(src[1]);

            double result = 0;

            // Counts at or above 2^63 skip nominal() entirely, so the result is 0 and p1 is not
            // validated.
            if (p2 >= 9.223372036854776E18) {
                result = 0;
            } else {
                result = nominal(p1, p2);
                // Results at or below 1e-16 are reported as exactly 0.
                if (result <= 1.0E-16)
                    result = 0.0;
            }

            returnVal = new Double(result);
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
