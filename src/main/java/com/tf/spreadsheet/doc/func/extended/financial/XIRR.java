/*
 * Solves for the annual rate at which dated cash flows sum to zero present value. The class is
 * both the spreadsheet function and the LinearFunction equation handed to Bisect. The static xirr
 * builds a fresh instance, loads the arrays through setParams, and lets Bisect evaluate func
 * repeatedly. get demands at least one negative and one positive value and a dates list of the
 * same length. The guess defaults to 0.1.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleArrayParamConverter;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.LinearFunction;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class XIRR extends Function implements LinearFunction
{

    private static final int[] paramClasses     = { 3, 3, 3 };

    private static final int[] realParamClasses = { 3, 3, 1 };

    public XIRR()
    {
        setparamDefIndex((byte) 60);
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    /**
     * These arrays are set only through setParams and read by func, so setParams must come first.
     * Otherwise func dereferences null. The arrays are kept by reference, not copied.
     */
    double[]                     m_Values       = null;
    double[]                     m_Dates        = null;

    public static double xirr( double[] Values, double[] Dates, double dGuess)
            throws FunctionException
    {
        // The arrays go on a new instance, so the instance whose get is running never has its
        // fields changed.
        XIRR equation = new XIRR();
        equation.setParams( Values, Dates);

        // Bisect receives the guess, 100 trials, a minimum error of 1e-8 and the bounds -1 and 1.
        // getInitialRange then supplies the pair passed to getSolution, and a
        // NonComputableException from either call becomes error type 5.
        Bisect bisect = new Bisect(equation);
        bisect.setGuess(dGuess);
        bisect.setTrial(100);
        bisect.setMinError(1.e-8);
        bisect.setMin(-1);
        bisect.setMax(1);

        try {
            double[] x = bisect.getInitialRange();
            return bisect.getSolution(x[0], x[1]);
        } catch (com.tf.spreadsheet.doc.func.standard.financial.Bisect.NonComputableException e) {
            throw new FunctionException( (byte) 5);
        }
    }

    @Override
    public double func( double x)
    {
        // Exponents are measured from the first date in the list, not the earliest. For example,
        // with -1000 on day 0 and 1100 on day 365, func(0.1) = -1000 + 1100 / 1.1 = 0, so the root
        // is 0.1.
        double total = 0;
        for (int i = 0; i < m_Values.length; ++i)
            total += m_Values[i] / Math.pow(1 + x, (m_Dates[i] - m_Dates[0]) / 365.);

        return total;
    }

    @Override
    protected final Object get( CalcContext context, Object[] objParams, int nRow, int nCol,
            int nSheet, int nSheetCount, int nPendingSheet, byte nActiveSheet, boolean bValueMode)
    {
        Object result;

        try {
            DoubleArrayParamConverter doubleArrayParams;

            doubleArrayParams = getExtendedDoubleArrayParamConverter(context);
            doubleArrayParams.init( nRow, objParams[0], 2, 0);
            doubleArrayParams.setExternalStringError( true);
            doubleArrayParams.setMissArgValueTo1( false);

            double[] dValueList = doubleArrayParams.getDoubleValues();

            // check values
            boolean bMinus = false;
            boolean bPlus = false;

            // The scan stops once both signs have been seen or the list runs out. Zeros count as
            // neither sign, so an empty or all-zero list ends with an error.
            for (int i = 0; !bMinus || !bPlus; ++i) {
                if (i >= dValueList.length) {
                    break;
                } else if (dValueList[i] < 0) {
                    bMinus = true;
                } else if (dValueList[i] > 0) {
                    bPlus = true;
                }
            }

            if (!bMinus || !bPlus) {
                result = new CVErr( (byte) 5);
            } else {
                // get dates
                doubleArrayParams.init( nRow, objParams[1], 536871936, 1026);
                double[] dDateList = doubleArrayParams.getDoubleValues();
                if (dValueList.length != dDateList.length) {
                    result = new CVErr( (byte) 5);
                } else {
                    double dGuess = 0.1;
                    // A guess is read only when exactly three arguments were passed and the third
                    // is not a MissArg placeholder.
                    if ((objParams.length == 3) && !(objParams[2] instanceof MissArg)) {
                        DoubleParamConverter doubleParams = getExtendedDoubleParamConverter(context);
                        doubleParams.init( nRow, nCol, nSheet, 0, 0);
                        dGuess = doubleParams.getDoubleValue(objParams[2]);
                    }

                    result = new Double(xirr( dValueList, dDateList, dGuess));
                }
            }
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

    @SuppressFBWarnings( "EI_EXPOSE_REP2")
    public void setParams( double[] Values, double[] Dates)
    {
        m_Values = Values;
        m_Dates = Dates;
    }
}
