/*
 * Reports whether two cell arguments hold exactly the same text. get reads both through a
 * StringParamConverter initialised for the calling cell, passes each through
 * CVFuncUtility.confirmNormalText, and compares them in exact. A FunctionException becomes a CVErr
 * of its error type, and any other failure is logged and becomes error type 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 두 문자열이 동일한 값인지 검사한다.
 *
 */
public class EXACT extends Function {
    

    public EXACT() {
        missArgPolicy = 1;
        missArg = "";
        setparamDefIndex((byte) 18);
        setParamTypeIndex((byte) 12);
    }

    /**
     * 두 문자열이 대/소문자까지 같은지 비교한다.
     *
     * @param text1 비교할 첫째 문자열
     * @param text2 비교할 둘째 문자열
     */
    private boolean exact(String text1, String text2) {
        // String.equals compares every character, case and spaces included, so "Abc" and "abc"
        // give false, and so do "a" and "a ".
        return text1.equals(text2);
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

            String text1 = CVFuncUtility.confirmNormalText(converter.getStringValue(param[0]));
            String text2 = CVFuncUtility.confirmNormalText(converter.getStringValue(param[1]));

            // The boolean is boxed to a Boolean result object.
            result = exact(text1, text2);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            // Anything other than a FunctionException is logged under the calculation category and
            // mapped to error type 2.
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

    private static final int paramClasses[] = {1, 1};


    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
        return paramClasses;
    }


    public int getReturnClass() {
        return 1;
    }
}
