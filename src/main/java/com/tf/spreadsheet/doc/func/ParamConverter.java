/*
 * Holds the book, the formula's sheet and the array element being computed, and reduces an
 * argument to one value. singleValue unwraps a DerefArray to its source and a one-area region to
 * its range, reads a range through rangeValue, and picks an element of a two-dimensional array.
 * Subclasses set m_sheetNum, m_arrayRow and m_arrayCol in their init before converting, since both
 * the sheet lookup and the element choice depend on them. The static type conversions pass
 * straight to the formula package.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;

/**
 * Converts function arguments. It knows the book, the sheet of the formula and the element of an
 * array result being computed.
 */
public abstract class ParamConverter {
    protected final Book m_book;
    protected int m_sheetNum;
    protected final int m_functionLocale;
    protected int m_arrayRow;
    protected int m_arrayCol;

    protected ParamConverter(Book book, int sheetNum, int functionLocale) {
        this.m_book = book;
        this.m_sheetNum = sheetNum;
        this.m_functionLocale = functionLocale;
    }

    /** The value of a reference used where one value is wanted (implicit intersection). */
    protected Object rangeValue(CVRange range) {
        Sheet sheet = CVFormulaOperation.getSheet(m_book, m_sheetNum, range);
        if (sheet == null) {
            // A sheet that getSheet cannot resolve gives error 3.
            throw new FunctionException((byte) 3);
        }
        int row;
        int col;
        if (range.isSingleCell()) {
            row = range.getRow1();
            col = range.getCol1();
        } else {
            // A larger range yields the cell intersect finds for the array position; no such cell
            // gives error 2.
            int[] at = CVFormulaOperation.intersect(m_book, range, m_arrayRow, m_arrayCol);
            if (at == null) {
                throw new FunctionException((byte) 2);
            }
            row = at[0];
            col = at[1];
        }
        CellValue c = sheet.getCellValue(row, col);
        // A blank cell returns null, which callers treat as an empty value rather than as a number
        // or text.
        return c.isBlank() ? null : c.getValue(m_book);
    }

    /** Region and array arguments reduce to their single value. */
    protected Object singleValue(Object obj) {
        if (obj instanceof com.tf.spreadsheet.doc.formula.DerefArray) {
            obj = ((com.tf.spreadsheet.doc.formula.DerefArray) obj).getSource();
        }
        if (obj instanceof CVRegion) {
            CVRegion r = (CVRegion) obj;
            // A region of several areas cannot give one value, so it is error 2.
            if (r.size() != 1) {
                throw new FunctionException((byte) 2);
            }
            obj = r.get(0);
        }
        if (obj instanceof CVRange) {
            return rangeValue((CVRange) obj);
        }
        if (obj instanceof Object[][]) {
            Object[][] a = (Object[][]) obj;
            // A single row or column is broadcast: with one row the row index is 0 whatever
            // m_arrayRow is, and likewise for one column. So a 1x3 array at array element (2,1)
            // yields a[0][1]; otherwise an index past the end gives error 6.
            int r = a.length == 1 ? 0 : m_arrayRow;
            int c = a.length > 0 && a[0].length == 1 ? 0 : m_arrayCol;
            if (r >= a.length || c >= a[r].length) {
                throw new FunctionException((byte) 6);
            }
            return a[r][c];
        }
        return obj;
    }

    /** A value as a number (see formula.ParamConverter). */
    public static double typeToDouble(Book book, boolean is1904, boolean strict, Object value) throws FunctionException {
        return com.tf.spreadsheet.doc.formula.ParamConverter.typeToDouble(book, is1904, strict, value);
    }

    public static boolean typeToBoolean(boolean strict, Object value) throws FunctionException {
        return com.tf.spreadsheet.doc.formula.ParamConverter.typeToBoolean(strict, value);
    }

    public Book getBook() {
        return m_book;
    }

    static boolean is3D(CVRange r) {
        return r instanceof CVRange3D;
    }
}
