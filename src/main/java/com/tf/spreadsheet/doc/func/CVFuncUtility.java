/*
 * Helpers for function evaluation. They gather argument values into one ordered vector, strip
 * control sequences from formatted text, and read text as a number. getDoubleParamVector walks
 * each argument, and addRange walks the non-blank cells of each reference. A parallel list records
 * which values came from references or arrays, and DerefVector receives both lists together with
 * the converter.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.util.FloatSpreadsheetHandler;

import java.util.ArrayList;

/**
 * Helpers of the functions.
 */
public final class CVFuncUtility {
    private CVFuncUtility() {
    }

    /**
     * All values of the arguments in order, references and arrays flattened row by row; the
     * converter reads them as numbers, with the internal rules for values of references and
     * arrays. Empty cells of references are left out.
     */
    public static IDerefVector getDoubleParamVector(Book book, int sheetIndex, Object[] args,
                                                    DoubleArrayParamConverter converter) {
        // The two lists grow together, so entry i of internal tells whether value i came from a
        // reference or an array.
        ArrayList<Object> values = new ArrayList<>();
        ArrayList<Boolean> internal = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof DerefArray) {
                // A dereferenced array is replaced by its source, so a reference behind it is read
                // cell by cell below.
                arg = ((DerefArray) arg).getSource();
            }
            if (arg instanceof CVRegion) {
                CVRegion region = (CVRegion) arg;
                // Each range of a region is added in turn, in region order.
                for (int i = 0; i < region.size(); i++) {
                    addRange(book, sheetIndex, region.get(i), values, internal);
                }
            } else if (arg instanceof CVRange) {
                addRange(book, sheetIndex, (CVRange) arg, values, internal);
            } else if (arg instanceof Object[][]) {
                // Array elements are added row by row, nulls included, and all are marked
                // internal.
                for (Object[] row : (Object[][]) arg) {
                    for (Object v : row) {
                        values.add(v);
                        internal.add(Boolean.TRUE);
                    }
                }
            } else {
                // Any other argument, a single value or null, is kept as given and marked not
                // internal.
                values.add(arg);
                internal.add(Boolean.FALSE);
            }
        }
        return new DerefVector(values, internal, converter);
    }

    private static void addRange(Book book, int sheetIndex, CVRange range, ArrayList<Object> values,
                                 ArrayList<Boolean> internal) {
        Sheet sheet = CVFormulaOperation.getSheet(book, sheetIndex, range);
        // A range whose sheet cannot be found fails the whole call with error code 3.
        if (sheet == null) {
            throw new FunctionException((byte) 3);
        }
        // The corners are sorted, so a range given from bottom right to top left reads the same
        // cells.
        int r1 = Math.min(range.getRow1(), range.getRow2());
        // Rows stop at the sheet's last row, and columns are not limited. If the range starts
        // below the last row, nothing is added.
        int r2 = Math.min(Math.max(range.getRow1(), range.getRow2()), sheet.getLastRow());
        int c1 = Math.min(range.getCol1(), range.getCol2());
        int c2 = Math.max(range.getCol1(), range.getCol2());
        for (int r = r1; r <= r2; r++) {
            // Rows that do not exist are skipped without reading their cells.
            if (sheet.getRow(r) == null) {
                continue;
            }
            for (int c = c1; c <= c2; c++) {
                CellValue v = sheet.getCellValue(r, c);
                // Blank cells are left out, so a two-cell range with one blank cell adds one
                // value.
                if (!v.isBlank()) {
                    values.add(v.getValue(book));
                    internal.add(Boolean.TRUE);
                }
            }
        }
    }

    /** The text with the control sequences of formatted text removed; null gives "". */
    public static String confirmNormalText(String text) {
        if (text == null) {
            return "";
        }
        // Text without the marker character U+FFFF is returned as it is, with no copy made.
        if (text.indexOf('\uffff') < 0) {
            return text;
        }
        StringBuilder b = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A marker is dropped together with the character after it; a marker in the last
            // position is kept as text.
            if (c == '\uffff' && i + 1 < text.length()) {
                char k = text.charAt(++i);
                if (k == 'c') {
                    // After 'c' two more characters are skipped, so a, U+FFFF, c, X, Y, b gives
                    // "ab". After '_' or '*' one more character is skipped.
                    i += 2;
                } else if (k == '_' || k == '*') {
                    i++;
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Reads text as a number, a percentage, or a date or time; NumberFormatException else. */
    public static double parseNumber(Book book, String text) {
        // Without a book, a new parser is made and given null in place of the book's argument.
        FloatSpreadsheetHandler parser = book == null ? new FloatSpreadsheetHandler() : book.M();
        parser.a(book == null ? null : book.A(), text.toCharArray());
        double v = parser.a();
        short type = parser.b();
        // Results of the two types 9 and 10 are multiplied by 0.01, so a parsed 25 of either type
        // returns 0.25.
        return (type == 9 || type == 10) ? v * 0.01 : v;
    }
}
