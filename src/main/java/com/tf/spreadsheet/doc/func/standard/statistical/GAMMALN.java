/*
 * Evaluates GAMMALN, the natural logarithm of the gamma function. get converts its single argument
 * to a double and hands it to gammaln. A FunctionException becomes its CVErr, and any other
 * failure is logged and becomes a CVErr of code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * GAMMALN: the natural logarithm of the gamma function, for x > 0 (Lanczos approximation).
 */
public class GAMMALN extends Function {
    private static final int[] paramClasses = {1};
    /**
     * Coefficients of the series summed in gammaln: the first is the constant term, and each later
     * one at index i is divided by z + i.
     */
    private static final double[] LANCZOS = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
        771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
        9.9843695780195716e-6, 1.5056327351493116e-7};

    public GAMMALN() {
        setparamDefIndex((byte) 0);
        setParamTypeIndex((byte) 1);
    }

    public static double gammaln(double x) throws FunctionException {
        if (x <= 0) {
            throw new FunctionException((byte) 5);
        }
        // Reflection, since Γ(x)Γ(1−x) = π / sin(πx). For 0 < x < 0.5 the value comes from 1 − x,
        // which lies above 0.5, so the recursion stops after one step.
        if (x < 0.5) {
            return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - gammaln(1 - x);
        }
        double z = x - 1;
        double a = LANCZOS[0];
        double t = z + 7.5;
        for (int i = 1; i < LANCZOS.length; i++) {
            a += LANCZOS[i] / (z + i);
        }
        return 0.5 * Math.log(2 * Math.PI) + (z + 0.5) * Math.log(t) - t + Math.log(a);
    }

    @Override
    protected final Object get(Workbook book, Object[] params, int sheet, int arrayRow, int arrayCol, int row,
                               int col, byte resultClass, boolean arrayFormula) {
        try {
            DoubleParamConverter c = getDoubleParamConverter(book);
            c.init(sheet, arrayRow, arrayCol);
            return Double.valueOf(gammaln(c.getDoubleValue(params[0])));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
            return new CVErr((byte) 2);
        }
    }

    @Override
    public int[] getParamClasses() {
        // Returns a copy, so callers cannot change the shared table.
        return paramClasses.clone();
    }
}
