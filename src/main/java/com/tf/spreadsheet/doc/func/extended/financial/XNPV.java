/*
 * Computes the net present value of dated cash flows as the sum of value_i / (1 + rate)^((date_i -
 * date_0) / 365). get reads the rate from the first argument, then reads values and dates from the
 * second and third through one array converter re-initialised between reads. It requires equal
 * lengths before calling the static xnpv. A FunctionException becomes a CVErr with its error type,
 * and any other throwable is logged and becomes error type 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class XNPV extends Function
{
    private static final int[] paramClasses = { 3, 3, 3 };

    private static final int[] realParamClasses = { 1, 3, 3 };

    public XNPV() {
        setparamDefIndex((byte) 61);
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public static double xnpv(double dRate, double[] dValueList, double[] dDateList)
            throws FunctionException {
        // A rate of zero or below is rejected before the sum starts.
        if (dRate <= 0)
            throw new FunctionException((byte) 5);

        double dResult = 0;
        // Empty lists skip the loop entirely and return 0, and dDateList[0] is never touched.
        for (int i = 0; i < dValueList.length; ++i) {
            // A negative date aborts the sum at that entry, and any terms already added are
            // discarded.
            if (dDateList[i] < 0)
                throw MISS_ARG_AS_NUM_ERR;
            // For example, at rate 0.1 with -1000 on day 0 and 1100 on day 365, the terms are
            // -1000 and 1100 / 1.1 = 1000, giving 0.
            dResult += (dValueList[i] / Math.pow(1 + dRate, (dDateList[i] - dDateList[0]) / 365.));
        }

        return dResult;
    }

    @Override
    protected final Object get(CalcContext context, Object[] objParams, int nRow, int nCol,
            int nSheet, int nSheetCount, int nPendingSheet, byte nActiveSheet, boolean bValueMode) {
        Object result;

        try {
            DoubleParamConverter doubleParams;

            doubleParams = getExtendedDoubleParamConverter(context);
            doubleParams.init(nRow, nCol, nSheet, 0, 0);
            double dRate = doubleParams.getDoubleValue(objParams[0]);

            DoubleArrayParamConverter doubleArrayParams;

            doubleArrayParams = getExtendedDoubleArrayParamConverter(context);
            doubleArrayParams.init(nRow, objParams[1], 0, 0);
            doubleArrayParams.setMissArgValueTo1(false);
            double[] dValueList = doubleArrayParams.getDoubleValues();

            doubleArrayParams.init(nRow, objParams[2], 0, 0);
            double[] dDateList = doubleArrayParams.getDoubleValues();

            // Mismatched lengths give error type 5.
            if (dValueList.length != dDateList.length)
                result = new CVErr((byte) 5);
            else {
                double res = xnpv(dRate, dValueList, dDateList);
                result = new Double(res);
            }
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            result = new CVErr((byte) 2);
        }

        return result;
    }

    @Override
    @SuppressFBWarnings( "EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    @SuppressFBWarnings( "EI_EXPOSE_REP")
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }
}
