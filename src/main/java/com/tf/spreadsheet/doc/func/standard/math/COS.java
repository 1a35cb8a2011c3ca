/*
 * Spreadsheet cosine in radians: get reads one number through the workbook's DoubleParamConverter,
 * evaluates it with the static cos helper, and wraps the result in a Double; helper errors become
 * CVErr values by their error type, other failures error code 2.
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
public class COS extends Function {
    private static final int[] paramClasses = {
        1};
    
    public COS(){
        setparamDefIndex((byte) 0);	// 문서별 주 변수 인덱스 설정
        setParamTypeIndex((byte) 1);        
    }
    
    /**
     * Static and synchronized for reuse by other callers. Math.cos of a finite value always lies
     * within [-1, 1], so the check only fires for infinite or NaN input, raising error code 5.
     */
    public static synchronized double cos(final double radian) throws FunctionException
	{
	    final double r = Math.cos(radian);
	    if(Double.isNaN(r) || Double.isInfinite(r))
	        throw new FunctionException((byte) 5);
	    return r;
	}
    
    
    /**
     * 이 메서드를 통해서 수식을 계산 합니다.<br>
     */
    @Override
    protected final Object get(Workbook doc, Object[] param, int from,
            int where, int dx, int dy, int dz, byte val, boolean frmlIsEty) {
        Object ret;
        
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            final double d_param = converter.getDoubleValue(param[0]);
            final double cosResult = cos(d_param);
            ret = new Double(cosResult);

            
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            // Logged under CALC before being turned into error code 2, so a failure never escapes
            // get.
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
