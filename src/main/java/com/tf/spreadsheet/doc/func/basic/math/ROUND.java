/*
 * Computes ROUND by converting both arguments to doubles, turning the digit count into an int and
 * rounding in decimal arithmetic. Conversion and rounding errors become CVErr results; any other
 * throwable is logged and gives error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ROUND: a number rounded half away from zero to a number of digits after the point (before it
 * for a negative count).
 */
public class ROUND extends Function {
    private static final int[] paramClasses = {1, 1};

    public ROUND() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    /**
     * Rounds a BigDecimal built from Double.toString, so the decimal text is what gets rounded:
     * 2.675 becomes 2.68, not the 2.67 a binary scaling would give. NaN or infinity gives error
     * code 5, and more than 15 digits returns the value unchanged.
     */
    public static double round(double value, int digits) throws FunctionException {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new FunctionException((byte) 5);
        }
        if (digits > 15) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    @Override
    protected final Object get(Workbook book, Object[] params, int sheet, int arrayRow, int arrayCol, int row,
                               int col, byte resultClass, boolean arrayFormula) {
        try {
            DoubleParamConverter conv = getDoubleParamConverter(book);
            conv.init(sheet, arrayRow, arrayCol);
            double value = conv.getDoubleValue(params[0]);
            // The digit count goes through intValue before rounding. Negative counts round left of
            // the point: round(1250, -2) gives 1300, since the half rounds away from zero.
            int digits = intValue(conv.getDoubleValue(params[1]));
            return Double.valueOf(round(value, digits));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
            return new CVErr((byte) 2);
        }
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses.clone();
    }
}
