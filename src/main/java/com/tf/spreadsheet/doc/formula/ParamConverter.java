/*
 * Converts one formula value to a double or a boolean for a function argument, and throws
 * FunctionException with an error code when no value applies. typeToDouble first narrows wrappers
 * and arrays to one value and reads a cell reference, then tests the types in a fixed order.
 * typeToBoolean tests the same kinds of value without any narrowing.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Converts single values of any type to numbers and logicals.
 */
public final class ParamConverter {
    private ParamConverter() {
    }

    /**
     * A value as a number: numbers as they are, logicals 1 or 0, empty 0, text read as a number
     * or date (else #VALUE!), errors as errors. strict refuses text that is not a number.
     */
    public static double typeToDouble(Book book, boolean is1904, boolean strict, Object value) throws FunctionException {
        // Unwrapped first, so a dereferenced array is handled by the checks below as the array or
        // reference it came from.
        if (value instanceof DerefArray) {
            value = ((DerefArray) value).getSource();
        }
        if (value instanceof Object[][]) {
            Object[][] a = (Object[][]) value;
            // Only the top-left element counts; an empty array or empty first row gives null, and
            // so 0.
            value = a.length > 0 && a[0].length > 0 ? a[0][0] : null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null || value instanceof MissArg) {
            return 0;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof IErr) {
            throw new FunctionException(((IErr) value).getValue());
        }
        // A reference is read at offset 0, 0 with the first entry of
        // CVFormulaOperation.getCurrentCell(), and the result goes through this method again.
        if (value instanceof CVRange) {
            return typeToDouble(book, is1904, strict, CVFormulaOperation.dereference(book,
                    CVFormulaOperation.getCurrentCell()[0], value, 0, 0));
        }
        try {
            // Strict reads only Java number syntax, so "1e3" gives 1000 but "3/4" fails; otherwise
            // the book's parser also reads dates and times. Both failures become error code 2.
            return strict ? Double.parseDouble(value.toString()) : CVFuncUtility.parseNumber(book, value.toString());
        } catch (NumberFormatException e) {
            throw new FunctionException((byte) 2);
        }
    }

    public static boolean typeToBoolean(boolean strict, Object value) throws FunctionException {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value == null || value instanceof MissArg) {
            return false;
        }
        if (value instanceof IErr) {
            throw new FunctionException(((IErr) value).getValue());
        }
        // Text is trimmed and compared without regard to case, so " true " gives true; any other
        // text raises error code 2.
        String s = value.toString().trim();
        if (s.equalsIgnoreCase("TRUE")) {
            return true;
        }
        if (s.equalsIgnoreCase("FALSE")) {
            return false;
        }
        throw new FunctionException((byte) 2);
    }

    /** The values of a reference. */
    public static DerefArray rangeToDouble(Book book, int sheetIndex, CVRange range, boolean strict, boolean is1904) {
        return CVFormulaOperation.dereference(book, sheetIndex, range);
    }
}
