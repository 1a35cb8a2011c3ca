package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Reads the cells that references point at. The calculator records the cell whose formula it is
 * computing, which a reference used as a single value intersects with.
 */
public final class CVFormulaOperation {
    /** {sheet, row, col, array formula 0/1} of the formula being computed. */
    private static final ThreadLocal<int[]> CURRENT = ThreadLocal.withInitial(() -> new int[] {0, 0, 0, 0});

    private CVFormulaOperation() {
    }

    public static void setCurrentCell(int sheet, int row, int col, boolean arrayFormula) {
        int[] c = CURRENT.get();
        c[0] = sheet;
        c[1] = row;
        c[2] = col;
        c[3] = arrayFormula ? 1 : 0;
    }

    public static int[] getCurrentCell() {
        return CURRENT.get().clone();
    }

    /** The sheet a range refers to: a 3D range names its own, else the sheet given. */
    public static Sheet getSheet(Book book, int sheetIndex, CVRange range) {
        if (range instanceof CVRange3D) {
            return book.getSheet(((CVRange3D) range).getFirstSheet());
        }
        return book.getSheet(sheetIndex);
    }

    /**
     * The cell of a range that a single value is taken from: in an array formula the element at
     * arrayRow, arrayCol; otherwise the cell in the formula's row (for one column) or column (for
     * one row). Null when there is none.
     */
    public static int[] intersect(Book book, CVRange range, int arrayRow, int arrayCol) {
        int[] cur = CURRENT.get();
        int r1 = Math.min(range.getRow1(), range.getRow2());
        int r2 = Math.max(range.getRow1(), range.getRow2());
        int c1 = Math.min(range.getCol1(), range.getCol2());
        int c2 = Math.max(range.getCol1(), range.getCol2());
        if (cur[3] != 0) {
            int r = r1 == r2 ? r1 : r1 + arrayRow;
            int c = c1 == c2 ? c1 : c1 + arrayCol;
            return (r <= r2 && c <= c2) ? new int[] {r, c} : null;
        }
        int row = cur[1];
        int col = cur[2];
        if (c1 == c2 && row >= r1 && row <= r2) {
            return new int[] {row, c1};
        }
        if (r1 == r2 && col >= c1 && col <= c2) {
            return new int[] {r1, col};
        }
        if (row >= r1 && row <= r2 && col >= c1 && col <= c2) {
            return new int[] {row, col};
        }
        return null;
    }

    /** The values of the range's cells; null stands for an empty cell. */
    public static DerefArray dereference(Book book, int sheetIndex, CVRange range) {
        Sheet sheet = getSheet(book, sheetIndex, range);
        if (sheet == null) {
            throw new FunctionException((byte) 3);
        }
        int r1 = Math.min(range.getRow1(), range.getRow2());
        int r2 = Math.max(range.getRow1(), range.getRow2());
        int c1 = Math.min(range.getCol1(), range.getCol2());
        int c2 = Math.max(range.getCol1(), range.getCol2());
        // whole rows and columns are cut to the used area
        r2 = Math.min(r2, Math.max(r1, sheet.getLastRow()));
        c2 = Math.min(c2, Math.max(c1, sheet.getLastColumn(0, sheet.getMaxRow())));
        Object[][] values = new Object[r2 - r1 + 1][c2 - c1 + 1];
        for (int r = r1; r <= r2; r++) {
            if (sheet.getRow(r) == null) {
                continue;
            }
            for (int c = c1; c <= c2; c++) {
                CellValue v = sheet.getCellValue(r, c);
                values[r - r1][c - c1] = v.isBlank() ? null : v.getValue(book);
            }
        }
        return new DerefArray(values);
    }

    /** A reference or region used as one value, at the given element of an array result. */
    public static Object dereference(Book book, int sheetIndex, Object param, int arrayRow, int arrayCol) {
        if (param instanceof CVRegion) {
            CVRegion r = (CVRegion) param;
            if (r.size() != 1) {
                return new CVErr((byte) 2);
            }
            param = r.get(0);
        }
        if (param instanceof CVRange) {
            CVRange range = (CVRange) param;
            Sheet sheet = getSheet(book, sheetIndex, range);
            int[] at = range.isSingleCell() ? new int[] {range.getRow1(), range.getCol1()}
                    : intersect(book, range, arrayRow, arrayCol);
            if (sheet == null || at == null) {
                return new CVErr((byte) 2);
            }
            CellValue v = sheet.getCellValue(at[0], at[1]);
            return v.isBlank() ? null : v.getValue(book);
        }
        if (param instanceof Object[][]) {
            Object[][] a = (Object[][]) param;
            int r = a.length == 1 ? 0 : arrayRow;
            int c = a.length > 0 && a[0].length == 1 ? 0 : arrayCol;
            return (r < a.length && c < a[r].length) ? a[r][c] : new CVErr((byte) 6);
        }
        return param;
    }

    /** In an array formula, the element of a reference or array argument; else the argument. */
    public static Object dereferenceArray(Book book, int sheetIndex, Object param, int arrayRow, int arrayCol) {
        if (param instanceof CVRange || param instanceof CVRegion || param instanceof Object[][]) {
            return dereference(book, sheetIndex, param, arrayRow, arrayCol);
        }
        return param;
    }
}
