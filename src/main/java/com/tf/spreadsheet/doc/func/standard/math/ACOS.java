/*
 * Spreadsheet arc-cosine: get converts the first argument to a double through the workbook's
 * DoubleParamConverter, returns Math.acos of it as a Double, and maps out-of-domain values and
 * failures to CVErr values.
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
public class ACOS extends Function {
    private static final int[] paramClasses = {
        1};
    
    public ACOS(){
        setparamDefIndex((byte) 0);		// 문서별 주 변수 인덱스 설정
        setParamTypeIndex((byte) 1);        
    }

    @Override
    protected final Object get(Workbook doc, Object[] param, int from,
            int where, int dx, int dy, int dz, byte val, boolean frmlIsEty) {
        Object ret;
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            double d_param = converter.getDoubleValue(param[0]);
            
            // Inputs outside [-1, 1] have no real arc-cosine, so they yield error code 5 instead
            // of the NaN Math.acos would return; the endpoints themselves are allowed, e.g. -1
            // gives π.
            if (d_param < -1.0 || d_param > 1.0) {
                ret = new CVErr((byte) 5);
            } else {
                ret = new Double(Math.acos(d_param));
            }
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
