package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.Sheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The formula services of a book: compiling formula text and computing formulas.
 */
public class CVFormulaManager {
    private final Book book;
    private CVFormulaGenerator generator;
    private CVFormulaCalculator calculator;
    /** Cell formulas read with no stored result, or from a book that asks for calculation on load. */
    private final List<Object[]> uncalculated = new ArrayList<>();
    /** The book asks for its formulas to be computed when it is opened. */
    private boolean calcOnLoad;
    /** The kept formulas not yet computed while they are computed, by sheet, row and column: a formula computes first those it refers to. */
    private final TreeMap<Long, Object[]> waiting = new TreeMap<>();

    public CVFormulaManager(Book book) {
        this.book = book;
    }

    public CVFormulaGenerator getFormulaGenerator() {
        if (generator == null) {
            generator = new CVFormulaGenerator(book);
        }
        return generator;
    }

    public CVFormulaCalculator getFormulaCalculator() {
        if (calculator == null) {
            calculator = new CVFormulaCalculator(book);
        }
        return calculator;
    }

    public boolean isCalcOnLoad() {
        return calcOnLoad;
    }

    public void setCalcOnLoad(boolean calcOnLoad) {
        this.calcOnLoad = calcOnLoad;
    }

    /** Keeps a cell's formula (its tokens) to be computed once the book is read. */
    public void addUncalculated(int sheetIndex, int row, int col, short format, byte[] formula) {
        if (formula != null) {
            uncalculated.add(new Object[] {sheetIndex, row, col, format, formula});
        }
    }

    /** Computes the kept formulas and puts their values in their cells, each after the kept formulas it refers to. */
    public void calcUncalculated() {
        for (Object[] f : uncalculated) {
            waiting.put(cellKey((Integer) f[0], (Integer) f[1], (Integer) f[2]), f);
        }
        for (Object[] f : uncalculated) {
            calcUncalculated(f);
        }
        uncalculated.clear();
    }

    private static long cellKey(int sheetIndex, int row, int col) {
        return ((long) sheetIndex << 42) | ((long) row << 21) | col;
    }

    /** Computes the kept formulas in the range's cells, which the formula being computed refers to. */
    void calcUncalculated(int sheetIndex, CVRange range) {
        int first = range instanceof CVRange3D ? ((CVRange3D) range).getFirstSheet() : sheetIndex;
        int last = range instanceof CVRange3D ? ((CVRange3D) range).getLastSheet() : sheetIndex;
        for (int s = Math.max(0, Math.min(first, last)); !waiting.isEmpty() && s <= Math.max(first, last); s++) {
            long end = cellKey(s, range.getRow2(), (1 << 21) - 1);
            for (Map.Entry<Long, Object[]> e = waiting.ceilingEntry(cellKey(s, range.getRow1(), 0));
                    e != null && e.getKey() <= end; e = waiting.higherEntry(e.getKey())) {
                if (range.containsCol((Integer) e.getValue()[2])) {
                    calcUncalculated(e.getValue());
                }
            }
        }
    }

    private void calcUncalculated(Object[] f) {
        int sheetIndex = (Integer) f[0];
        int row = (Integer) f[1];
        int col = (Integer) f[2];
        // taken before it is computed: a formula that comes back to its own cell reads the cell as it is
        if (waiting.remove(cellKey(sheetIndex, row, col)) == null) {
            return;
        }
        short format = (Short) f[3];
        Object value = getFormulaCalculator().calcValue((byte[]) f[4], sheetIndex, row, col);
        Sheet sheet = book.getBook().getSheet(sheetIndex);
        if (value instanceof Double) {
            sheet.putNumber(row, col, (Double) value, format);
        } else if (value instanceof Boolean) {
            sheet.putBoolean(row, col, (Boolean) value, format);
        } else if (value instanceof IErr) {
            sheet.putByte(row, col, ((IErr) value).getValue(), format);
        } else if (value instanceof String) {
            sheet.putString(row, col, new CVUnicodeString((String) value, null), format);
        }
    }

    /** Whether the formula is one reference token. */
    public static boolean isSingleReference(byte[] formula) {
        if (formula == null || formula.length < 3) {
            return false;
        }
        int length = (formula[0] & 0xFF) | ((formula[1] & 0xFF) << 8);
        byte base = PtgManager.getBaseId(formula[2]);
        int size;
        switch (base) {
            case PtgTokens.PTG_REF: size = 9; break;
            case PtgTokens.PTG_AREA: size = 17; break;
            case PtgTokens.PTG_REF3D: size = 11; break;
            case PtgTokens.PTG_AREA3D: size = 19; break;
            default: return false;
        }
        return length == size;
    }
}
