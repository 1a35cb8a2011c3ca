/*
 * Computes the amount received at maturity for a fully invested discounted security as investment
 * / (1 - days × rate / daysPerYear), using DateUtil for the day count and year length under the
 * chosen basis. get converts each argument to a double and reads the workbook's 1904-date flag. It
 * then calls the static received. A FunctionException becomes a CVErr with its error type, a
 * negative result becomes error type 5, and any other throwable is logged and becomes error type
 * 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class RECEIVED extends Function
{
    /**
     * Both class arrays are returned directly by their getters, so every caller receives the same
     * shared array rather than a copy.
     */
    private static final int[] paramClasses     = { 3, 3, 3, 3, 3 };

    private static final int[] realParamClasses = { 1, 1, 1, 1,
            1 };

    public RECEIVED()
    {
        setparamDefIndex((byte) 27);
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public static double received( boolean is1904, double dSettlementDate, double dMaturityDate,
            double dInvestment, double dDiscountRate, int nBasis) throws FunctionException
    {
        if (dSettlementDate < 0)
            throw new FunctionException( (byte) 5);
        // Flooring drops any time-of-day fraction, so a maturity later on the same day as
        // settlement is still rejected.
        if (Math.floor(dSettlementDate) >= Math.floor(dMaturityDate))
            throw new FunctionException( (byte) 5);

        double dTo = DateUtil.getInterval( is1904, dSettlementDate, dMaturityDate, nBasis);
        double dY = DateUtil.getDaysPerYear( is1904, dSettlementDate, dMaturityDate, nBasis);

        // For example, an investment of 1000 over 180 days at a rate of 0.05 with 360 days per
        // year gives 1000 / (1 - 0.025) ≈ 1025.64.
        return (dInvestment / (1 - dTo * dDiscountRate / dY));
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
            double Investment = doubleParams.getDoubleValue(objParams[2]);
            double DiscountRate = doubleParams.getDoubleValue(objParams[3]);
            int Basis = 0;
            // Basis defaults to 0 unless exactly five arguments were passed and the fifth is not a
            // MissArg placeholder.
            if ((objParams.length == 5) && !(objParams[4] instanceof MissArg)) {
                double dBasis = doubleParams.getDoubleValue(objParams[4]);
                Basis = intValue(new Double(dBasis));
            }

            boolean is1904 = context.getBook().isDate1904();

            double res = received( is1904, SettlementDate, MaturityDate, Investment, DiscountRate,
                    Basis);

            // A rate and term large enough to drive the denominator below zero yield a negative
            // amount, which is reported as error type 5 instead of a number.
            result = (res < 0) ? new CVErr( (byte) 5) : (Object) new Double(res);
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
