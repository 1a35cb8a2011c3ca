package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;

/**
 * The formula services of a book: compiling formula text and computing formulas.
 */
public class CVFormulaManager {
    private final Book book;
    private CVFormulaGenerator generator;
    private CVFormulaCalculator calculator;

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
