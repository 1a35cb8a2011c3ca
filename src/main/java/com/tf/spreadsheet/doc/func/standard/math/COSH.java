/*
 * Spreadsheet hyperbolic cosine: get reads one number, computes (e^x + e^−x) / 2 with the static
 * cosh helper and wraps it in a Double. Overflow surfaces as a FunctionException with error code
 * 5, which get turns into a CVErr like the other math functions.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class COSH extends Function {

    private static final int[] paramClasses = { 1 };

    public COSH() {
        setparamDefIndex((byte) 0);
        setParamTypeIndex((byte) 1);
    }

    public static final double cosh(final double num) {
        final double r = (Math.exp(num) + Math.exp(-(num))) / 2;
        // Math.exp overflows to infinity once |num| exceeds roughly 709.8, so e.g. cosh(1000)
        // raises error code 5 rather than returning infinity.
        if (Double.isInfinite(r) || Double.isNaN(r)) {
            throw rethrow(new FunctionException((byte) 5));
        }
        return r;
    }

    /**
     * 이 메서드를 통해서 수식을 계산 합니다.<br>
     * 
     */
    @Override
    protected final Object get(Workbook doc, Object[] param, int from, int where,
            int dx, int dy, int dz, byte val, boolean frmlIsEty) {
        Object ret;

        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            final double d_param = converter.getDoubleValue(param[0]);

            ret = new Double(cosh(d_param));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            ret = new CVErr((byte) 2);
        }

        return ret;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }

    @Override
    public int getReturnClass() {
        return 1;
    }

    @Override
    public boolean isArrayOperator() {
        return true;
    }

    /** 검사 예외를 throws 선언 없이 그대로 다시 던진다. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
