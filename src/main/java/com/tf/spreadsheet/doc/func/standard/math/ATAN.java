/*
 * Spreadsheet arc-tangent: get reads one numeric argument through the workbook's
 * DoubleParamConverter, passes it to the static atan helper, and wraps the result in a Double,
 * turning helper errors into CVErr values through the exception's error type.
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
public class ATAN extends Function 
{
    private static final int[] paramClasses = {
        1};
    
    public ATAN(){
        setparamDefIndex((byte) 0);
        setParamTypeIndex((byte) 1);        
    }
    
    /**
     * Static and synchronized so other callers can reuse it; Math.atan is finite for every finite
     * or infinite input, so only a NaN argument reaches the check and raises error code 2.
     */
    public static final synchronized double atan(final double a) throws FunctionException
	{
    	final double r = Math.atan(a);
    	if(Double.isNaN(r) || Double.isInfinite(r))
    	    throw new FunctionException((byte) 2);
    	return r;
	}
	
    
    @Override
    protected final Object get(Workbook doc, Object[] param, int from, int where, int dx, int dy, int dz,
        byte toUserLcl, boolean isArrayFunc) 
    {
        Object result = null;
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            double d_param = converter.getDoubleValue(param[0]);
    		
    		final double value = atan(d_param);
            result = new Double(value);
            
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            // Unexpected failures are logged and returned as error code 2, the same code a NaN
            // argument produces.
            CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            result = new CVErr((byte) 2);
        }
        
        return result;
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
