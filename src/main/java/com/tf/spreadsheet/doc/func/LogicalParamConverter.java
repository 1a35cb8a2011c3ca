/*
 * Reduces one argument to a single value through the base class's singleValue, then maps that
 * value to a boolean. init must set the sheet and array element before a reference or array
 * argument is read, because singleValue picks the cell or element from them.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * Converts one argument to a logical: numbers are true unless 0, the texts TRUE and FALSE count,
 * other text is #VALUE!.
 */
public class LogicalParamConverter extends ParamConverter {
    private boolean missArgTrue;

    public LogicalParamConverter(Book book, int sheetNum, int functionLocale) {
        super(book, sheetNum, functionLocale);
    }

    public void init(int sheetNum, int arrayRow, int arrayCol) {
        m_sheetNum = sheetNum;
        m_arrayRow = arrayRow;
        m_arrayCol = arrayCol;
    }

    public void setMissArgValueToTrue(boolean b) {
        missArgTrue = b;
    }

    public boolean getLogicalValue(Object obj) throws FunctionException {
        Object v = singleValue(obj);
        // A missing argument is checked before the null of an empty cell, so the two can differ:
        // missArgTrue against false.
        if (v instanceof MissArg) {
            return missArgTrue;
        }
        if (v == null) {
            return false;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        if (v instanceof IErr) {
            throw new FunctionException(((IErr) v).getValue());
        }
        // Any other value is compared as trimmed text, ignoring case, so " true " gives true.
        String s = v.toString().trim();
        if (s.equalsIgnoreCase("TRUE")) {
            return true;
        }
        if (s.equalsIgnoreCase("FALSE")) {
            return false;
        }
        throw new FunctionException((byte) 2);
    }
}
