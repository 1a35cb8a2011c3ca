package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.NumberFormatter;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;
import com.tf.spreadsheet.doc.util.ShowStartupListener;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 숫자를 반올림하여 문자열로 변환하고, 쉼표를 빼도록 지정되지 않은 경우 쉼표와 함께 문자열을 반환한다.
 *
 */
public class FIXED extends Function {

    /**
     * 생성자.
     */
    public FIXED() {
        missArgPolicy = 1;

        setparamDefIndex((byte) 94);
        setParamTypeIndex((byte) 8);
    }

    /**
     * 문자열에서 적절한 소수 기호를 찾아서 그 인덱스를 리턴한다.
     *
     * @param buff 해당 문자열
     * @return index; if not found it is -1
     */
    public static final int findDecimalIndex(char[] buff) {
        // The separator comes from ShowStartupListener and only its first occurrence is returned.
        for (int index = 0; index < buff.length; index++) {
            if (buff[index] == ShowStartupListener.getInstance().getDecimalSeparator()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 숫자를 반올림하여 문자열로 변환하고, 쉼표를 빼도록 지정되지 않은 경우 쉼표와 함께 문자열을 반환한다.
     *
     * @param value 숫자 데이터
     */
    private String fixed(boolean is1904, double value, int decimalPoint, boolean isComma) throws FunctionException {
        // Precision above 127 is rejected with error type 5.
        if (decimalPoint > 127) {
            throw new FunctionException((byte) 5);
        }

        // number stays 0 if ROUND.round throws, so the result is a formatted zero rather than an
        // error.
        double number = 0;
        try {
            // Whole values skip rounding unless the precision is negative.
            if (value % 1 == 0 && decimalPoint >= 0) {
                number = value;
            } else {
                number = ROUND.round(value, decimalPoint);
            }
        } catch (FunctionException e1) {

        }
        // With negative precision the formatter writes no fraction digits. updateFraction still
        // receives the original decimalPoint.
        int floatDigit = decimalPoint < 0 ? 0 : decimalPoint;
        StringBuffer buff = new StringBuffer();

        char[] finalChar = new NumberFormatter(number, false, 0, floatDigit).toChars();

        // isComma가 참이면 쉼표 없이 출력한다.
        if (isComma) {
            buff.append(finalChar);
            updateFraction(buff, decimalPoint);
        } else {
            insertComma(finalChar, buff, decimalPoint);
            updateFraction(buff, decimalPoint);
        }

        return buff.toString();
    }

    /**
     * 정수 부분에 쉼표에 삽입한다.
     *
     * @param finalChar 소수 부분 제외하고 출력하고자 하는 부분
     * @param buff 결과 문자열이 담길 StringBuffer
     * @param precision 사용자가 지정한 소수자리수.
     */
    public static final void insertComma(char[] finalChar, StringBuffer buff, int precision) {
        int intEnd = -1;
        int floatIndex = findDecimalIndex(finalChar);

        if (floatIndex == -1) {
            intEnd = finalChar.length - 1;
        } else {
            intEnd = floatIndex - 1;
        }
        // With n integer digits (a leading minus sign excluded), the size is the intEnd + 1
        // integer characters plus one separator per full group of three digits, minus one when n
        // divides by 3. For example, n=7 gives 9 ("1,234,567") and n=6 gives 7 ("123,456"). n=0
        // would give -1, so at least one character must precede the decimal separator.
        int sign = (finalChar.length > 0 && finalChar[0] == '-') ? 1 : 0;
        int digits = intEnd + 1 - sign;
        char[] temp = new char[intEnd + 1 + digits / 3 - (digits % 3 == 0 ? 1 : 0)];

        int count = 1;
        // Walks the integer part right to left, adding a grouping separator after every third
        // character except before the leftmost digit. The reversed temp is appended below.
        for (int i = 0, j = 0; i <= intEnd; i++, j++, count++) {
            temp[j] = finalChar[intEnd - i];
            if (count % 3 == 0 && intEnd - i > sign) {
                temp[++j] = ShowStartupListener.getInstance().getGroupingSeparator();
            }
        }
        for (int i = temp.length - 1; i >= 0; i--) {
            buff.append(temp[i]);
        }
        // The fraction is copied unchanged, separator included.
        if (floatIndex > -1) {
            for (int j = floatIndex; j < finalChar.length; j++) {
                buff.append(finalChar[j]);
            }
        }

    }

    /**
     * FIXED 함수에서 소수 자리수에 맞게 문자열의 소수 부분을 가공한다.
     *
     * @param buff 문자열 리턴용 StringBuffer
     * @param precision 소수자리수
     */
    public static final void updateFraction(StringBuffer buff, int precision) {
        // Positive precision pads with zeros but never shortens: "12" at 2 becomes "12.00" and
        // "1.5" at 3 becomes "1.500". Zero or negative precision cuts at the separator without
        // rounding, so "3.7" becomes "3".
        char[] temp = new char[buff.length()];
        buff.getChars(0, buff.length(), temp, 0);
        int floatInfo = findDecimalIndex(temp);

        if (floatInfo == -1) {// 실수부분을 찾지 못한 경우.
            if (precision > 0) {// 사용자가 소수자리 수를 지정한 경우.
                buff.append(ShowStartupListener.getInstance().getDecimalSeparator());
                for (int i = 0; i < precision; i++) {
                    buff.append('0');
                }
            }
        } else {// 실수부분을 찾은 경우.
            if (precision > 0) {// 사용자가 소수자리 수를 지정한 경우.
                int diff = buff.length() - 1 - floatInfo;
                if (diff < precision) {
                    for (int i = 0; i < precision - diff; i++) {
                        buff.append('0');
                    }
                }
            } else {// 지저된 경우가 아님.
                buff.setLength(floatInfo);
            }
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
            DoubleParamConverter converter = getDoubleParamConverter(wb);
            converter.init(cellType, row, col);
            double value = converter.getDoubleValue(param[0]);

            // Precision defaults to 2 when only the number is given.
            int decimalPoint = 2;
            if (param.length >= 2) {
                converter.init(cellType, row, col, Integer.MIN_VALUE, 514);
                converter.setUserDefinedValue(8, (byte) 2);
                decimalPoint = intValue(converter.getDoubleValue(param[1]));
            }
            boolean isComma = false;
            if (param.length == 3) {
                LogicalParamConverter logcicalParamConverter = getLogicalParamConverter(wb);
                logcicalParamConverter.init(cellType, row, col);
                // TRUE leaves out the grouping separators.
                isComma = logcicalParamConverter.getLogicalValue(param[2]);
            }
            
            result = fixed(wb.getOptions().isDate1904(), value, decimalPoint, isComma);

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

    private static final int[] paramClasses = {1, 1, 1};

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
        // Index 1 (precision) yields MISS_ARG_AS_ZERO and index 2 (the no-comma flag) yields
        // MISS_ARG_AS_FALSE. The default of 2 applies only when the second argument is absent from
        // param.
        switch (index) {
            case 1:
                return MISS_ARG_AS_ZERO;
            case 2:
                return MISS_ARG_AS_FALSE;
        }
        return MISS_ARG_AS_ZERO;
    }
}
