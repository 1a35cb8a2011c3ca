package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.NumberFormatter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Locale;

/**
 * 숫자를 소수이하의 특정 자릿수 까지 반올림한 후, 문자열로 변환시킨다.
 * 변환시, 1000단위가 넘어갈 때 ','기호가 삽입되고 , 극단적으로 숫자가 작을경우 정수부분이 0일 경우, ${변환한값}으로 표시된다.
 *
 */
public class DOLLAR extends Function {

    /**
     * DOLLAR 함수의 생성자.
     */
    public DOLLAR() {
        setparamDefIndex((byte) 6);
        setParamTypeIndex((byte) 1);
    }

    /**
     * dollar 함수 형식
     *
     * @param value 숫자 데이터
     * @param decimalPoint 소수점자릿수
     */
    private String dollar(double value, int decimalPoint, Locale lc) throws FunctionException {

        // Precision above 127 is rejected with error type 2 before any rounding or formatting.
        if (decimalPoint > 127) {
            throw new FunctionException((byte) 2);
        }

        double number = 0;
        // A whole number cannot change when rounded to positive precision, so ROUND.round is
        // skipped here. Zero or negative precision always goes through it; its error is passed on
        // so the caller returns an error value.
        if (decimalPoint > 0 && value % 1 == 0) {
            number = value;
        } else {
            number = ROUND.round(value, decimalPoint);
        }
        // With negative precision the formatter writes no fraction digits. updateFraction still
        // receives the original decimalPoint.
        int floatDigit = decimalPoint < 0 ? 0 : decimalPoint;
        StringBuffer buff = new StringBuffer();

        // 절대값으로 변환.
        char[] finalChar = new NumberFormatter(number, false, 0, floatDigit).toChars();

        // The leading sign character of a negative result is cut off here. The sign comes back as
        // parentheses at the end.
        if (number < 0) {
            char[] tempChar = new char[finalChar.length - 1];
            System.arraycopy(finalChar, 1, tempChar, 0, tempChar.length);
            finalChar = tempChar;
        }
        FIXED.insertComma(finalChar, buff, decimalPoint);
        FIXED.updateFraction(buff, decimalPoint);

        String result = "$" + buff.toString();

        // With ',' grouping and '.' decimal separators, -1234.5 at precision 2 becomes
        // "($1,234.50)".
        return number < 0 ? "(" + result + ")" : result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.Workbook, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(Workbook wb, Object param[], int cellType, int row, int col, int endCol, int endRow, byte funcRefCalcMode, boolean isLocal) {
        Object result;
        try {
            DoubleParamConverter converter;

            converter = getDoubleParamConverter(wb);
            converter.init(cellType, row, col);
            double value = converter.getDoubleValue(param[0]);

            // Precision defaults to 2 when only the number is given.
            int decimalPoint = 2;

            Locale lc = LocaleUtil.getApplicationLocale();

            if (param.length == 2) {
                decimalPoint = intValue(Double.valueOf(converter.getDoubleValue(param[1])));
            }

            result = dollar(value, decimalPoint, lc);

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

    private static final int []paramClasses = {1, 1};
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
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 1;
    }
}
