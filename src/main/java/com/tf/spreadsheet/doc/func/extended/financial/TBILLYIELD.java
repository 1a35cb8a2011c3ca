/*
 * Computes a bill's yield from settlement and maturity date serials and a price per 100 of face
 * value. get converts the three arguments to doubles at the cell position, reads the workbook's
 * 1904 date flag and calls the static tbillyield, which needs no cell context. A FunctionException
 * from the checks becomes a CVErr of the same type, and any other throwable is logged and reported
 * as error type 2.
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

public class TBILLYIELD extends Function
{
    private static final int[] paramClasses     = { 3, 3, 3 };

    private static final int[] realParamClasses = { 1, 1, 1 };

    public TBILLYIELD()
    {
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public static double tbillyield( boolean is1904, double dSettlementDate, double dMaturityDate, double dPrice)
            throws FunctionException
    {
        if (dSettlementDate < 0)
            throw new FunctionException( (byte) 5);
        // Unlike TBILLEQ, the raw serials are compared without flooring, so settlement 100.2 and
        // maturity 100.9 pass this check.
        if (dSettlementDate >= dMaturityDate)
            throw new FunctionException( (byte) 5);
        // This compares raw serial numbers before any basis is applied, so a gap of more than 366
        // serial days is rejected.
        if ((dMaturityDate - dSettlementDate) > 366)
            throw new FunctionException( (byte) 5);
        // A zero price would divide by zero in the formula; a negative price is rejected as well.
        if (dPrice <= 0)
            throw new FunctionException( (byte) 5);

        // Basis 3 is fixed here, whatever the workbook setting.
        double dTo = DateUtil.getInterval( is1904, dSettlementDate, dMaturityDate, 3);

        // dTo is a double, so 360 / dTo is floating-point division. Example: price 98.75 over 90
        // days gives (1.25 / 98.75) * 4 ≈ 0.0506.
        return ((100 - dPrice) / dPrice * (360 / dTo));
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

            // The arguments are taken by position, so three are expected.
            double SettlementDate = doubleParams.getDoubleValue(objParams[0]);
            double MaturityDate = doubleParams.getDoubleValue(objParams[1]);
            double Price = doubleParams.getDoubleValue(objParams[2]);

            boolean is1904 = context.getBook().isDate1904();

            // Unlike TBILLEQ, the sign of the result is not checked. A price above 100 gives a
            // negative yield, which is returned as a number; for example, 110 over 90 days gives
            // (-10 / 110) * 4 ≈ -0.364.
            result = new Double(tbillyield( is1904, SettlementDate, MaturityDate, Price));
        } catch (FunctionException e) {
            // The error type carried by the exception is passed on unchanged.
            result = new CVErr( e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.error( LogCategory.CALC, e.getMessage(), e);
            result = new CVErr( (byte) 2);
        }

        return result;
    }

    @Override
    @SuppressFBWarnings( "EI_EXPOSE_REP")
    public int[] getParamClasses()
    {
        // This is the shared static array, not a copy, so callers must not modify it.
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
