/*
 * Prices a treasury bill per 100 of face value as 100 × (1 - days × rate / 360). The day count
 * always comes from DateUtil with basis 3, whatever the workbook uses. get converts the three
 * arguments to doubles, reads the workbook's 1904-date flag and calls the static tbillprice. A
 * FunctionException becomes a CVErr with its error type, and any other throwable is logged and
 * becomes error type 2.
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

public class TBILLPRICE extends Function
{
    private static final int[] paramClasses     = { 3, 3, 3 };

    private static final int[] realParamClasses = { 1, 1, 1 };

    public TBILLPRICE()
    {
        setparamDefIndex((byte) 10);
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public static double tbillprice( boolean is1904, double dSettlementDate, double dMaturityDate, double dDiscountRate)
            throws FunctionException
    {
        // The rate is checked before any date arithmetic, so a zero or negative rate fails even
        // when the dates are valid.
        if (dDiscountRate <= 0)
            throw new FunctionException( (byte) 5);

        int nTo = DateUtil.getInterval( is1904, dSettlementDate, dMaturityDate, 3);
        // Settlement on or after maturity, or a term longer than 365 days, gives error type 5.
        if (nTo <= 0 || nTo > 365)
            throw new FunctionException( (byte) 5);

        // For example, 90 days at a rate of 0.04 gives 100 × (1 - 3.6 / 360) = 99.
        return (100 * (1 - nTo * dDiscountRate / 360));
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

            double SettlementDate = doubleParams.getDoubleValue(objParams[0]);
            double MaturityDate = doubleParams.getDoubleValue(objParams[1]);
            double DiscountRate = doubleParams.getDoubleValue(objParams[2]);

            boolean is1904 = context.getBook().isDate1904();

            // The price is returned without a sign check.
            result = new Double(tbillprice( is1904, SettlementDate, MaturityDate, DiscountRate));
        } catch (FunctionException e) {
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
