/*
 * Spreadsheet COMBIN: get reads n and k, and the static combin helper returns the number of ways
 * to choose k items from n, after truncating both to int and rejecting out-of-range, negative or k
 * > n inputs with error code 5. The function also reports itself as an array operator.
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

public class COMBIN extends Function {
    private static final int[] paramClasses = { 1, 1 };

    /**
     * constructor
     */
    public COMBIN() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 1); // 문서별 주 변수 인덱스 설정
        setParamTypeIndex((byte) 1);
    }

    public static synchronized double combin(final double n, final double k) throws FunctionException {
        // Values beyond int range are rejected before the casts below, which would otherwise clamp
        // them.
        if (n > Integer.MAX_VALUE || n < Integer.MIN_VALUE || k > Integer.MAX_VALUE || k < Integer.MIN_VALUE) {
            throw new FunctionException((byte) 5);
        }
        
        final int int_n = (int) n;
        int int_k = (int) k;
        
        if( n < 0 || k < 0) {
            throw new FunctionException((byte) 5);
        }
        
        // This compares the untruncated doubles, so n = 5.7, k = 5.5 passes (both become 5) while
        // n = 5.5, k = 5.7 fails.
        if (n < k) {
            throw new FunctionException((byte) 5);
        }
                
        // C(n, k) = C(n, n−k), so the loop runs over the smaller of the two. Multiplying before
        // dividing keeps each step an exact whole number, C(n, i): for n = 5, k = 3, k becomes 2,
        // then 5 / 1 = 5 and 5 × 4 / 2 = 10.
        int_k = Math.min(int_k, int_n-int_k);
        double result = 1;
        for (int i=1; i <= int_k; ++i) {
          result *= (int_n-i+1);
          result /= i;
        }
        
        if(Double.isInfinite(result) || Double.isNaN(result) ) {
            throw new FunctionException((byte) 5);
        }
        
        return result;
    }

    /**
     * 함수를 사용하여 수식을 처리할 수 있다.
     */
    @Override
    protected final Object get(Workbook doc, Object[] param, int from, int where, int dx, int dy,
        int dz, byte val, boolean isArrayFunc) {
        
        Object result = null;
        try {
            DoubleParamConverter converter = getDoubleParamConverter(doc);
            converter.init(from, where, dx);
            
            final Double doubleN = converter.getDoubleValue(param[0]);
            final double doubleK = converter.getDoubleValue(param[1]).doubleValue();
            
            double combin = combin(doubleN.doubleValue(), doubleK);
            result = new Double(combin);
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
    public int getReturnClass() {
        return 1;
    }

    @Override
    public boolean isArrayOperator() {
        return true;
    }
}
