/*
 * Returns the leading part of a text argument. get converts the first argument with a
 * StringParamConverter. When a second argument is given, it reads the character count through a
 * DoubleParamConverter bound to the same cell; otherwise the count is 1. left then cuts the
 * prefix. A FunctionException becomes a CVErr of its type, and other failures are logged and
 * become error type 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 주어진 문자열의 첫째 문자로부터 지정된 개수의 문자까지 리턴한다.
 */
public class LEFT extends Function {

    /**
     * 생성자.
     */
    public LEFT() {

        missArgPolicy = 1;

        setparamDefIndex((byte) 21);
        setParamTypeIndex((byte) 13);
    }

    /**
     * 주어진 문자열의 첫째 문자로부터 지정된 개수의 문자까지 리턴한다.
     *
     * @param srcText 원본 문자열
     * @param count 문자열의 개수
     */
    public static final synchronized String left(String srcText, int count) throws FunctionException {
        try {
            // A negative count is rejected with error type 2. Zero is allowed and yields the empty
            // string.
            if (count < 0) {
                throw new FunctionException((byte) 2);
            }

            String result;
            // A count past the end returns the whole text instead of letting substring throw; for
            // example "sheet" with 3 gives "she" and with 9 gives "sheet".
            if (count <= srcText.length()) {
                result = srcText.substring(0, count);
            } else {
                result = srcText;
            }

            return result;
        } catch (FunctionException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FunctionException((byte) 5);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.Workbook, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(Workbook wb, Object param[], int cellType, int row, int col, int endCol, int endRow, byte funcRefCalcMode, boolean isLocal) {

        Object result;
        try {
            StringParamConverter converter;
            converter = getStringParamConverter(wb);
            converter.init(cellType, row, col);

            String srcText = CVFuncUtility.confirmNormalText(converter.getStringValue(param[0]));
            int num = 1;

            // Only a two-element param array replaces the default count of 1, so a call with just
            // "abc" returns "a".
            if (param.length == 2) {
                DoubleParamConverter doubleParamConverter;
                doubleParamConverter = getDoubleParamConverter(wb);
                doubleParamConverter.init(cellType, row, col);
                num = intValue(doubleParamConverter.getDoubleValue(param[1]));
            }

            result = left(srcText, num);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            CategoryLog.error(LogCategory.CALC, t.getMessage(), t);
            result = new CVErr((byte) 2);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    public boolean isPositionCalculatable() {
        return true;
    }

    private static final int[] paramClasses = {1, 1};


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }
    /*
     * @see com.tf.spreadsheet.doc.func.Function#getMissArg(int)
     */
    public Object getMissArg(int index) {
        // Index 0, the text, falls back to the empty string. Every other index, the count
        // included, gets MISS_ARG_AS_ZERO.
        switch (index) {
            case 0:
                return "";
        }
        return MISS_ARG_AS_ZERO;
    }

}
