/*
 * Spreadsheet DEGREES: get reads an angle in radians through the workbook's DoubleParamConverter,
 * multiplies it by the degrees-per-radian constant in the static degrees helper, and wraps the
 * result in a Double, mapping errors to CVErr values.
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

/**
 * radian.
 */
public class DEGREES extends Function {
    
    /**
     * Degrees in one radian, 180 / π, to 15 significant digits; π radians converts to about 180.
     */
    private static final double sm_dOneRadian = 57.2957795130823;

    private static final int[] paramClasses = {
        1};
    
    public DEGREES(){
        setparamDefIndex((byte) 0);	// 문서별 주 변수 인덱스 설정
        setParamTypeIndex((byte) 1);        
    }
    
    public static synchronized double degrees(final double radians) throws FunctionException {
        final double r = sm_dOneRadian * radians;
        // Only an infinite or NaN product trips this check, e.g. from an infinite argument or from
        // magnitudes near Double.MAX_VALUE; it yields error code 5.
        if(Double.isInfinite(r) || Double.isNaN(r))
            throw new FunctionException((byte) 5);
        return r;
    }

    @Override
    protected final Object get(Workbook doc, Object[] param, int from,
            int where, int dx, int dy, int dz, byte val, boolean frmlIsEty) {
        Object ret;
        
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            final double d_radian = converter.getDoubleValue(param[0]);
            
            final double rad = degrees(d_radian);
            ret = new Double(rad);
            
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            // Unexpected failures are logged and reported as error code 2.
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
    public int getReturnClass(){
        return 1;
    }
}
