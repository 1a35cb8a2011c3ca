/*
 * Spreadsheet two-argument arc-tangent: get reads two numbers, hands the first to atan2 as y and
 * the second as x, and wraps the angle in a Double. atan2 computes atan(x / y) and shifts it by π
 * when y is negative, with degenerateCase covering y equal to zero.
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
public class ATAN2 extends Function {
    
    public static final double HALF_PI = Math.PI / 2.0;
    
    private static final int[] paramClasses = {
                                                1,
                                                1};
    
    public ATAN2(){
        missArgPolicy = 1;
        setparamDefIndex((byte) 1);	// 문서별 주 변수 인덱스 설정
        setParamTypeIndex((byte) 1);        
    }
    
    public static double atan2(final double y, final double x) throws FunctionException {
        if( y == 0 ) return degenerateCase(x);
        
        // For y = -1, x = 1: atan(-1) = -π/4, then y < 0 and x >= 0 adds π, giving 3π/4; with x =
        // -1 instead, atan(1) = π/4 minus π gives -3π/4.
        double r = Math.atan(x/y);
        
        // y < 0인 경우의 사분면 보정.
        if( y < 0 ) {
            if( x < 0 ) r -= Math.PI;
            else r += Math.PI;
        }

    	if(Double.isNaN(r) || Double.isInfinite(r))
    	    throw new FunctionException((byte) 2);
        
        return r;
    }
    
    /** y가 0인 경우의 처리 */
    private static double degenerateCase(double n) throws FunctionException {
        // Both values zero has no defined angle and raises error code 1; otherwise the result is
        // ±π/2 following the sign of x.
        if(n == 0) throw new FunctionException((byte) 1);
            
        return (n < 0) ? -HALF_PI : HALF_PI;
    }
    

    @Override
    protected final Object get(Workbook doc, Object[] param, int from,
            int where, int dx, int dy, int dz, byte val, boolean frmlIsEty) {
        Object ret;
        
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            final double d_x = converter.getDoubleValue(param[0]);
            final double d_y = converter.getDoubleValue(param[1]);
            
			
			// Argument order matters here: param[0] becomes atan2's y and param[1] its x.
			final double rad = atan2(d_x, d_y);
			ret = new Double(rad);
            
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
    public int getReturnClass(){
        return 1;
    }
}
