/*
 * Computes a bill's bond-equivalent yield from settlement and maturity date serials and a discount
 * rate. get converts the three arguments to doubles with the extended converter set to the cell
 * position, reads the workbook's 1904 date flag and passes everything to the static tbilleq, which
 * needs no cell context. Input checks throw FunctionException, which get turns into a CVErr of the
 * same error type. Any other throwable is logged and becomes error type 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class TBILLEQ extends Function
{
    /**
     * One entry per argument. The getters return these arrays as they are.
     */
    private static final int[] paramClasses     = { 3, 3, 3 };

    private static final int[] realParamClasses = { 1, 1, 1 };

    public TBILLEQ()
    {
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public static double tbilleq( boolean is1904, double dSettlementDate, double dMaturityDate, double dDiscountRate)
            throws FunctionException
    {
        // A negative settlement serial is rejected before the dates are compared.
        if (dSettlementDate < 0)
            throw new FunctionException( (byte) 5);
        // Both serials are floored, so a time-of-day fraction is ignored. For example, settlement
        // 100.2 and maturity 100.9 both floor to 100 and are rejected as the same day.
        if (Math.floor(dSettlementDate) >= Math.floor(dMaturityDate))
            throw new FunctionException( (byte) 5);
        // A rate of zero or less is rejected along with the date checks, all as error type 5.
        if (dDiscountRate <= 0)
            throw new FunctionException( (byte) 5);

        // The day count always uses basis 2, whatever the workbook setting.
        double dTo = DateUtil.getInterval( is1904, dSettlementDate, dMaturityDate, 2);

        // Example: 180 days at 0.05 gives 365*0.05 / (360 - 180*0.05) = 18.25 / 351 ≈ 0.0520. If
        // days*rate exceeds 360 the result is negative.
        return 365 * dDiscountRate / (360 - dTo * dDiscountRate);
    }

    @Override
    protected final Object get( CalcContext context, Object[] objParams, int nRow, int nCol,
            int nSheet, int nSheetCount, int nPendingSheet, byte nActiveSheet, boolean bValueMode)
    {
        Object result;

        DoubleParamConverter doubleParams;

        try {
            doubleParams = getExtendedDoubleParamConverter(context);
            doubleParams.init( nRow, nCol, nSheet, 0, 0);

            // The arguments are read by position, so objParams must hold at least three entries.
            double SettlementDate = doubleParams.getDoubleValue(objParams[0]);
            double MaturityDate = doubleParams.getDoubleValue(objParams[1]);
            double DiscountRate = doubleParams.getDoubleValue(objParams[2]);

            boolean is1904 = context.getBook().isDate1904();

            // The 1904 flag is passed through to DateUtil, so the same cells can give a different
            // day count in a 1904-based workbook.
            double res = tbilleq( is1904, SettlementDate, MaturityDate, DiscountRate);

            // A negative result from the formula is reported as error type 5.
            result = (res < 0) ? new CVErr( (byte) 5) : (Object) new Double(res);
        } catch (FunctionException e) {
            result = new CVErr( e.getErrorType());
        } catch (Throwable e) {
            // Unexpected failures are logged and reported as error type 2.
            CategoryLog.error( LogCategory.CALC, e.getMessage(), e);
            result = new CVErr( (byte) 2);
        }

        return result;
    }

    @Override
    @SuppressFBWarnings( "EI_EXPOSE_REP")
    public int[] getParamClasses()
    {
        // Callers get the shared static array, not a copy, so they must not modify it.
        return paramClasses;
    }

    @Override
    @SuppressFBWarnings( "EI_EXPOSE_REP")
    public int[] getRealParamClasses()
    {
        return realParamClasses;
    }

    @Override
    public int getReturnClass()
    {
        return 1;
    }
}
