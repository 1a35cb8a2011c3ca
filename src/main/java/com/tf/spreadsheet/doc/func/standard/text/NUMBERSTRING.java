/*
 * Spells a non-negative whole number as words or as digit characters. get accepts only Korean,
 * Japanese or Chinese workbook languages, converts both arguments to long values and splits the
 * number into decimal digits on a stack. It then builds one of two forms from the static character
 * tables: a positional form with unit characters for series 1 or 2, or a digit-by-digit form for
 * series 3.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Locale;
import java.util.Stack;

/**
 * 해당 서식(한자, 한글 표준서식 또는 일본어)으로 숫자를 표시한다.
 * NUMBERSTRING(숫자, 문자열서식) 으로 나타내며 두 피연산자 모두 필수이다.
 *
 */
public class NUMBERSTRING extends Function {

    /**
     * Indexed as [row][digit 0-9]. Row 0 serves series 1 and 3, and row 1 serves series 2.
     */
    static final char[][] literal = {{'영', '일', '이', '삼', '사', '오', '육', '칠', '팔', '구'},  // 한글 표준
                                     {'\uf9b2', '壹', '貳', '\uf96b', '四', '五', '\uf9d1', '七', '八', '九'}};// 한자(일본)

    /**
     * Indexed by position inside a four-digit group. Entry 0 is never appended, because get adds
     * this unit only when the position is not 0.
     */
    static final char[][] inSeries = {{'일', '십', '백', '천'},  // 한글 표준
                                      {'壹', '\uf973', '百', '阡'}};  // 한자(일본)

    /**
     * Indexed by four-digit group, counting from the right. Entry 0 is never appended, because get
     * requires an index above 0.
     */
    static final char[][] outSeries = {{'일', '만', '억', '조', '경'},  // 한글 표준
                                       {'壹', '萬', '億', '兆', '京'}};  // 한자(일본)


    /**
     * 생성자.
     */
    public NUMBERSTRING() {
        setparamDefIndex((byte) 104);
        setParamTypeIndex((byte) 34);
    }

    @Override
    protected Object get(Workbook wb, Object[] param, int cellType, int row, int col, int endCol, int endRow, byte funcRefCalcMode, boolean isLocal) {
        Object result;
        
        Locale locale = DocUtils.getLocale(wb.getLanguage());
        if (!(locale.equals(Locale.KOREA) || locale.equals(Locale.JAPAN) || locale.equals(Locale.CHINA))) {
            return new CVErr((byte) 4);
        }
        // The second argument is checked first, so when both are missing the result is error type
        // 5, not an empty string.
        if (param[1] instanceof MissArg) {
            return new CVErr((byte) 5);
        }
        if (param[0] instanceof MissArg) {
            return "";
        }

        Object param1 = param[0];
        Object param2 = param[1];

        try {
            boolean is1904 = wb.getOptions().isDate1904();
            long num = longValue(ParamConverter.typeToDouble(wb, is1904, false, param1));

            // 음수 처리 ( #VALUE! ) 0 초과 시 처리
            if (num < 0) {
                result = new CVErr((byte) 5);
            } else if (num == 0) {
                result = "";
            } else {
                long series = longValue(ParamConverter.typeToDouble(wb, is1904, false, param2));
                // Only series 1, 2 and 3 pass. Anything else, 0 included, is error type 5.
                if (series <= 0 || series >= 4) {
                    result = new CVErr((byte) 5);
                } else {
                    Stack<Byte> stack = new Stack<Byte>();

                    // Digits are pushed least significant first, so the pops yield them most
                    // significant first; 305 pushes 5, 0, 3 and pops 3, 0, 5.
                    while (num > 0) {
                        stack.push((byte) (num % 10));
                        num /= 10;
                    }

                    StringBuilder resultBuf = new StringBuilder();  // 결과
                    switch ((int)series) {
                        case 1:
                        case 2: {
                            int lang = (byte) (series - 1);
                            boolean comeFromOutSeries = false;
                            // The leftmost digit's group and position come from the digit count.
                            // Five digits give group 1 and position 0. Four digits give a
                            // remainder of -1, which the code below changes to position 3 of group
                            // 0.
                            byte outSeriesIndex = (byte) (stack.size() / 4);  // 몫
                            byte inSeriesIndex = (byte) (stack.size() % 4 - 1); // 나머지 

                            if (inSeriesIndex < 0) {
                                inSeriesIndex = 3;
                                outSeriesIndex--;
                            }
                            
                            if (outSeriesIndex < 0) {
                                result = new CVErr((byte) 5);
                                break;
                            }
                            
                            while (!stack.isEmpty()) {
                                byte digit = stack.pop();
                                if (digit != 0) {
                                    // A digit 1 in front of a ten, hundred or thousand unit is
                                    // dropped, so 10 becomes the ten unit alone. At position 0 the
                                    // digit is always written.
                                    if (digit != 1 || inSeriesIndex == 0) {  // 1개 + inSeries 제외
                                        resultBuf.append(literal[lang][digit]);
                                        comeFromOutSeries = true;
                                    }
                                    if (inSeriesIndex != 0) {
                                        resultBuf.append(inSeries[lang][inSeriesIndex]);
                                        comeFromOutSeries = true;
                                    }
                                }

                                // 변위 건너 갈 때 값이 한번이라도 나왔다면 OutSeries 문자 삽입
                                if (inSeriesIndex == 0) {
                                    // comeFromOutSeries is set only when the current group wrote
                                    // something, so an all-zero group adds no group unit. For
                                    // 100000000 the output is 일 with outSeries index 2 and nothing
                                    // for the empty group below it.
                                    if (comeFromOutSeries && outSeriesIndex > 0) {
                                        resultBuf.append(outSeries[lang][outSeriesIndex]);
                                        comeFromOutSeries = false;
                                    }
                                    inSeriesIndex = 3;
                                    outSeriesIndex--;
                                } else {
                                    inSeriesIndex--;
                                }
                            }

                            // Example: 12345 with series 1 emits 일, 만, 이천, 삼백, 사십 and 오 in turn,
                            // giving 일만이천삼백사십오.
                            result = resultBuf.toString();
                            break;
                        }
                        case 3: {
                            while (!stack.isEmpty()) {
                                // Series 3 writes each digit from row 0 of literal without units,
                                // so 305 gives 삼영오.
                                resultBuf.append(literal[0][stack.pop()]);
                            }
                            result = resultBuf.toString();
                            break;
                        }
                        default: {
                            result = new CVErr((byte) 5);
                            break;
                        }
                    }
                }
            }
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
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    public boolean isPositionCalculatable() {
        return true;
    }

    private static final int[] paramClasses = {1, 1};


    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }


    public int getReturnClass() {
        return 1;
    }
}
