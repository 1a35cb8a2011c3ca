/*
 * Evaluates an HLOOKUP call. It checks the key, turns the table argument into a DerefArray
 * whatever form it arrives in, and reads the row index and the match flag. It then finds the
 * column through MATCH on the table's first vector and reads the cell there. Every failure comes
 * back as a CVErr value rather than an exception, so the formula engine always gets a result
 * object.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.FormulaContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * HLOOKUP: searches the first row of a table for a value and gives the value in the same column
 * of the given row of the table.
 */
public class HLOOKUP extends Function {
    /**
     * One class code per argument: key, table, row index and match flag; only the table has class
     * 3.
     */
    private static final int[] paramClasses = {1, 3, 1, 1};

    public HLOOKUP() {
        setparamDefIndex((byte) 1);
        setParamTypeIndex((byte) 1);
    }

    /** The value a lookup gives: an empty cell gives 0. */
    public static Object prepareReturn(Object value) {
        return value == null ? Double.valueOf(0) : value;
    }

    @Override
    protected final Object get(FormulaContext fc, Object[] params, int sheet, int arrayRow, int arrayCol, int row,
                               int col, byte resultClass, boolean arrayFormula) {
        try {
            Object key = params[0];
            // An error key is passed through unchanged, before the table is looked at.
            if (key instanceof IErr) {
                return key;
            }
            // A null or missing key searches for the empty string.
            if (key == null || key instanceof MissArg) {
                key = "";
            }
            DerefArray table;
            // A range is read from the sheet, and a literal or already dereferenced array is used
            // as is. An error table is passed through, and anything else gives error code 6.
            if (params[1] instanceof CVRange) {
                table = CVFormulaOperation.dereference(fc, sheet, (CVRange) params[1]);
            } else if (params[1] instanceof Object[][]) {
                table = new DerefArray((Object[][]) params[1]);
            } else if (params[1] instanceof DerefArray) {
                table = (DerefArray) params[1];
            } else if (params[1] instanceof IErr) {
                return params[1];
            } else {
                return new CVErr((byte) 6);
            }
            // The index goes through the workbook's 1904 date setting and intValue. Below 1 gives
            // error code 2, and more than getFirstCount gives code 3.
            int index = intValue(ParamConverter.typeToDouble(fc, fc.getCalcOptions().isDate1904(), false, params[2]));
            if (index < 1) {
                return new CVErr((byte) 2);
            }
            if (index > table.getFirstCount()) {
                return new CVErr((byte) 3);
            }
            // An absent, null or missing fourth argument leaves the search approximate
            // (incrementMatch); a false value selects the exact normalMatch.
            boolean approx = true;
            if (params.length == 4 && params[3] != null && !(params[3] instanceof MissArg)) {
                approx = ParamConverter.typeToBoolean(true, params[3]);
            }
            DerefVector first = table.getVector(0, true);
            int found = approx ? MATCH.incrementMatch(fc, key, first) : MATCH.normalMatch(fc, key, first);
            // MATCH results are 1-based, so both numbers are lowered by one: index 2 with found 3
            // reads table.get(1, 2).
            return prepareReturn(table.get(index - 1, found - 1));
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            return new CVErr((byte) 6);
        }
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses.clone();
    }
}
