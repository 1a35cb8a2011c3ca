/*
 * Spreadsheet inverse hyperbolic tangent: get reads one number through the DoubleParamConverter,
 * computes it with atanhA and wraps the result in a Double, while domain errors and unexpected
 * failures become CVErr values.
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

public class ATANH extends Function {
    
    private static final int[] paramClasses = {1};
    
    public ATANH(){
        setparamDefIndex((byte) 0);
        setParamTypeIndex((byte) 1);        
    }    
    
    public double atanhA(double a) throws FunctionException {
        // Both endpoints are excluded, since at ±1 the logarithm below would divide by zero or
        // take the log of zero; such inputs raise error code 5.
        if (a <= -1.0 || a >= 1.0)  {
            throw new FunctionException((byte) 5);
        }
        
        // Near zero the input itself is returned, since atanh(a) ≈ a there; otherwise
        // 0.5·ln((1+a)/(1−a)) is used, e.g. a = 0.5 gives ln(3)/2 ≈ 0.5493.
        if (Math.abs(a) < 1.0e-7) {
            return a;
        } else {
            return Math.log((1.0 + a) / (1.0 - a)) / 2.0;
        }
    }

    @Override
    protected final Object get(Workbook doc, Object[] param, int from,
            int where, int dx, int dy, int dz, byte val, boolean frmlIsEty) {
        Object ret;
        
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            final double d_a = converter.getDoubleValue(param[0]).doubleValue();
            final double r = atanhA(d_a);
            ret = new Double(r);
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
    public int[] getParamClasses(){
        return paramClasses;
    }
    
    @Override
    public int getReturnClass(){
        return 1;
    }        
}
