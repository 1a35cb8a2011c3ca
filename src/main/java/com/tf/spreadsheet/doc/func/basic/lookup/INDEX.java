/*
 * Evaluates INDEX over a reference, a multi-area region or a value array. A region is first
 * narrowed to one area by the fourth argument. A range then yields a new reference narrowed to the
 * chosen row and/or column, while arrays yield one element passed through HLOOKUP.prepareReturn,
 * so an empty element reads as 0. Row and column are converted before the reference is checked, so
 * a failing number reports its own error even when the reference is itself an error.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.SheetContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * INDEX: the cell (as a reference) or the array element at a row and column of a range or array;
 * row or column 0 gives the whole column or row.
 */
public class INDEX extends Function {
    private static final int[] paramClasses = {3, 1, 1, 1};

    public INDEX() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    /** The values of the range. */
    public static DerefArray convertToArray(SheetContext context, CVRange range, int sheetIndex) {
        return CVFormulaOperation.dereference(context.getBook(), sheetIndex, range);
    }

    /**
     * Null or missing row and column arguments count as 0, which for a range keeps all rows or all
     * columns.
     */
    private static int number(CalcContext c, Object o) throws FunctionException {
        if (o == null || o instanceof MissArg) {
            return 0;
        }
        return intValue(ParamConverter.typeToDouble(c, c.getCalcOptions().isDate1904(), false, o));
    }

    @Override
    protected final Object get(CalcContext c, Object[] params, int sheet, int arrayRow, int arrayCol, int row,
                               int col, byte resultClass, boolean arrayFormula) {
        try {
            Object ref = params[0];
            int r = params.length > 1 ? number(c, params[1]) : 0;
            int k = params.length > 2 ? number(c, params[2]) : 0;
            if (ref instanceof IErr) {
                return ref;
            }
            if (ref instanceof CVRegion) {
                // The area number is at least 1, so 0 or a missing value picks the first area; one
                // past the region's size gives error code 3.
                int area = params.length > 3 ? Math.max(1, number(c, params[3])) : 1;
                CVRegion region = (CVRegion) ref;
                if (area > region.size()) {
                    return new CVErr((byte) 3);
                }
                ref = region.get(area - 1);
            }
            if (ref instanceof CVRange) {
                CVRange range = (CVRange) ref;
                // With a single-row range and only one number, that number is the column:
                // INDEX(A1:E1, 3) becomes row 0, column 3 and gives C1.
                if (range.isSingleRow() && params.length == 2) {
                    k = r;
                    r = 0;
                }
                // 0 is allowed and keeps the whole dimension, so a 4-row range accepts r from 0 to
                // 4.
                if (r < 0 || k < 0 || r > range.getRowCount() || k > range.getColCount()) {
                    return new CVErr((byte) 3);
                }
                // The copy leaves the argument range untouched; only the chosen dimension is
                // shrunk, to a single row or column at row1 + r - 1 or col1 + k - 1.
                CVRange result = range.copy();
                if (r > 0) {
                    result.setRows(range.getRow1() + r - 1, range.getRow1() + r - 1);
                }
                if (k > 0) {
                    result.setCols(range.getCol1() + k - 1, range.getCol1() + k - 1);
                }
                result.toReference();
                return result;
            }
            // Non-range values become a 2-D array, and a single scalar becomes a 1x1 array.
            Object[][] a = ref instanceof DerefArray ? ((DerefArray) ref).getSource()
                    : ref instanceof Object[][] ? (Object[][]) ref : new Object[][] {{ref}};
            // A one-row array given one number treats it as the column, like the single-row range
            // case.
            if (a.length == 1 && params.length == 2) {
                k = r;
                r = 1;
            }
            // Row must be at least 1. Column 0 is accepted only when the array has one column, and
            // then Math.max(k, 1) reads column 1.
            if (r < 1 || k < 1 && a[0].length > 1) {
                return new CVErr((byte) 3);
            }
            if (r > a.length || Math.max(k, 1) > a[0].length) {
                return new CVErr((byte) 3);
            }
            return HLOOKUP.prepareReturn(a[r - 1][Math.max(k, 1) - 1]);
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        }
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses.clone();
    }

    @Override
    public int getReturnClass() {
        // Returns class 3, the same code as the first parameter's class, since a range result is
        // returned as a reference.
        return 3;
    }
}
