/*
 * Converts a text argument to lower case. get reads the only argument through a
 * StringParamConverter initialised for the calling cell and passes it through
 * CVFuncUtility.confirmNormalText and then lower. A FunctionException becomes a CVErr of its type,
 * and any other failure is logged and becomes error type 2.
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
 * 문자열의 모든 영문 대문자를 소문자로 변환한다.
 *
 */
public class LOWER extends Function {
    

    /**
     * 생성자.
     */
    public LOWER() {
        setparamDefIndex((byte) 11);
        setParamTypeIndex((byte) 12);
    }

    /**
     * 문자열의 모든 영문 대문자를 소문자로 변환한다.
     *
     * @param text 원본 문자열
     */
    public static final synchronized String lower(String text) {
        // The no-argument toLowerCase uses the JVM default locale and lowers every cased letter,
        // not just A to Z. So "ÄBC" becomes "äbc", and results can differ between default locales.
        return text.toLowerCase();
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

            // If text is null, lower throws a NullPointerException, which the Throwable branch
            // turns into error type 2.
            String text = CVFuncUtility.confirmNormalText(converter.getStringValue(param[0]));

            result = lower(text);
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

    /**
     * There is a single entry, matching the one argument that get reads.
     */
    private static final int paramClasses[] = {1};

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
}
