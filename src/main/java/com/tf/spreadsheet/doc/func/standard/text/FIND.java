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
 * 특정 문자열을 다른 문자열에서 검색하여 그 시작위치를 리턴한다.
 *
 */
public class FIND extends Function {

    /**
     * 생성자.
     */
    public FIND() {
        missArgPolicy = 1;

        setparamDefIndex((byte) 19);
        setParamTypeIndex((byte) 15);
    }

    /**
     * 지정된 문자열을 검색한 다음 처음으로 시작되는 위치의 번호를 반환합니다. 주의 : 이 함수는 대/소문자를 구별합니다.
     *
     * @param keyText 찾을 문자열 또는 빈 텍스트
     * @param afterText keyText를 검색할 텍스트
     * @param startLocation afterText에서 검색을 시작할 위치
     */
    public static final synchronized int find(String keyText, String afterText, int startLocation) throws FunctionException {
        try {
            // startLocation is 1-based, so zero or a negative value gives error type 2.
            if (startLocation <= 0 || startLocation > afterText.length() + 1) {
                throw new FunctionException((byte) 2);
            }

            // indexOf takes a 0-based start and returns -1 when nothing is found, which the +1
            // turns into 0. For example, "b" in "abcb" from 3 gives indexOf 3 and result 4. An
            // empty keyText returns startLocation up to the text length plus one.
            int result = afterText.indexOf(keyText, startLocation - 1) + 1;
            if (result == 0) {
                throw new FunctionException((byte) 2);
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

            String keyText = CVFuncUtility.confirmNormalText(converter.getStringValue(param[0]));
            String afterText = CVFuncUtility.confirmNormalText(converter.getStringValue(param[1]));
            // Without a third argument the search starts at the first character.
            int startLocation = 1;

            if (param.length == 3) {
                DoubleParamConverter doubleParamConverter;
                doubleParamConverter = getDoubleParamConverter(wb);
                doubleParamConverter.init(cellType, row, col);
                startLocation = intValue(doubleParamConverter.getDoubleValue(param[2]));
            }

            result = new Double(find(keyText, afterText, startLocation));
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

    private static final int []paramClasses = {1, 1, 1};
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
        // Only index 2, the start position, yields MISS_ARG_AS_ZERO. Both texts default to the
        // empty string.
        switch (index) {
            case 2:
                return MISS_ARG_AS_ZERO;
        }
        return "";
    }
}
