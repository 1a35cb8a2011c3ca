package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * <pre>
 * Returns the discount rate for a security.
 * DISC(settlement, maturity, pr, redemption, basis)
 * 
 * -settlement and maturity are truncated to integers.
 * -If pr <= 0 or if redemption <= 0, DISC returns the #NUM! error value.
 * 
 * category: Financial
 * 
 * param settlement : (required) - The security's settlement date. The security settlement
 *        date is the date after the issue date when the security is traded to the buyer.
 * param maturity : (required) - The security's maturity date. The maturity date is the date
 *        when the security expires.
 * param pr : (required) - The security's price per $100 face value.
 * param redemption : (required) - The security's redemption value per $100 face value.
 * param basis : (optional)
 * returns: double - Returns the discount rate for a security.
 * </pre>
 */
public class DISC extends Function {
    private static final int[] paramClasses = {
            3, 3, 3,
            3, 3,
    };

    private static final int[] realParamClasses = {
            1, 1, 1,
            1, 1,
    };

    public DISC() {
        setparamDefIndex((byte) 27);
        setParamTypeIndex((byte) 1);
        formatChangePolicy = 1;
    }

    /**
     * Discount rate is (redemption - price) / (yearFrac * redemption). With price 97.975,
     * redemption 100 and a year fraction of 0.5 this is 2.025 / 50 = 0.0405.
     */
    public static double disc(boolean date1904, double settlement, double maturity, double price,
            double redemption, int basis) throws FunctionException {

        // Price and redemption must be positive and settlement must come before maturity; the
        // basis goes straight to YEARFRAC.
        if (price <= 0 || redemption <= 0 || Math.floor(settlement) >= Math.floor(maturity)) {
            throw new FunctionException((byte) 5);
        }

        // Both dates lose any fractional part before the year fraction is computed, so only whole
        // days count.
        double yearFrac = YEARFRAC.yearfrac(date1904, true, Math.floor(settlement), Math.floor(maturity), basis);

        return ((redemption - price) / (yearFrac * redemption));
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
            double price = conv.getDoubleValue(param[2]);
            double redemption = conv.getDoubleValue(param[3]);
            // basis is 0 when the fifth argument is absent or passed as a missing argument.
            int basis = 0;
            if (param.length == 5 && !(param[4] instanceof MissArg)) {
                basis = intValue(Double.valueOf(conv.getDoubleValue(param[4])));
            }
            // result is double
            ret = new Double(disc(context.getOptions().isDate1904(), settlement, maturity, price, redemption, basis));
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
        // Returns the shared static array itself, not a copy.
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
