/*
 * Spreadsheet CEILING: get reads a number and a significance, and the static ceiling helper rounds
 * the number's magnitude up to the next multiple of the significance's magnitude, restoring the
 * sign afterwards. Sign mismatches become error code 5 and unexpected failures error code 2.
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

public class CEILING extends Function {
    
	private static final int[] paramClasses = {
		1,
		1};
	
	/**
	 * constructor
	 */
	public CEILING() 
    {
	    missArgPolicy = 1;
		setparamDefIndex((byte) 1);					// 문서별 주 변수 인덱스 설정
		setParamTypeIndex((byte) 1);
    }
    
	public static double ceiling(final double number, final double significance) throws FunctionException 
	{
		// A zero significance short-circuits to 0 for any number, which also avoids dividing by
		// zero below.
		if(significance == 0)
			return 0;
		else 
        {
			final boolean neg = number < 0;
			final boolean sneg = (significance < 0);

			// Number and significance must have the same sign; zero counts as non-negative, so a
			// number of 0 with a negative significance also fails.
			if(neg != sneg) throw new FunctionException((byte) 5);
			final double fnumber = Math.abs(number);
			final double fsignificance = Math.abs(significance);
			final double quot = fnumber / fsignificance;

			// Rounding works on magnitudes, so negatives move away from zero: 6 with 4 gives
			// quotient 1.5, rounded to 2, result 8; -2.5 with -1 gives 2.5, rounded to 3, result
			// -3. An exact multiple keeps its quotient.
			final double floor = Math.floor(quot);
			final double remainder = quot - floor;
			final double ceil = (remainder > 0) ? floor + 1 : floor;
			final double result =(ceil * fsignificance);
			return neg ? -result : result;
		}
	}
	
	/**
     * 함수를 사용하여 수식을 처리할 수 있다.
     */
    @Override
    protected final Object get(Workbook doc, Object[] param, int from, int where, int dx, int dy, int dz,
        byte val, boolean isArrayFunc) 
    {
        Object result = null;
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            double number = converter.getDoubleValue(param[0]);
            double significance = converter.getDoubleValue(param[1]);
            
            double ceil = ceiling(number, significance);
            result = new Double(ceil);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            result = new CVErr((byte) 2);
        }
        return result;
    }
    
    /**
     * 인자의 타입을 돌려준다.
     */
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    /**
     * 함수계산 결과의 타입을 돌려준다.
     */
    @Override
    public int getReturnClass(){
        return 1;
    }    
}
