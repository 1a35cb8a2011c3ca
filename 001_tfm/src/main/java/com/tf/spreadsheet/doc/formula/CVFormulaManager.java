package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.Sheet;

import java.util.ArrayList;
import java.util.List;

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

    /** Computes the kept formulas in the order they were read and puts their values in their cells. */
    public void calcUncalculated() {
        for (Object[] f : uncalculated) {
            int sheetIndex = (Integer) f[0];
            int row = (Integer) f[1];
            int col = (Integer) f[2];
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
        uncalculated.clear();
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
