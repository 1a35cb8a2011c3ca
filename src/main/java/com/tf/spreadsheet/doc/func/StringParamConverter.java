package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.format.NumberDigits;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * Converts one argument to text: numbers in the General format, logicals as TRUE or FALSE, empty
 * cells and missing arguments as the empty string. Errors are errors.
 */
public class StringParamConverter extends ParamConverter {
    public StringParamConverter(Book book, int sheetNum, int functionLocale) {
        super(book, sheetNum, functionLocale);
    }

    public void init(int sheetNum, int arrayRow, int arrayCol) {
        m_sheetNum = sheetNum;
        m_arrayRow = arrayRow;
        m_arrayCol = arrayCol;
    }

    public String getStringValue(Object obj) throws FunctionException {
        Object v = singleValue(obj);
        if (v == null || v instanceof MissArg) {
            return "";
        }
        if (v instanceof String) {
            return (String) v;
        }
        if (v instanceof Number) {
            return new NumberDigits(((Number) v).doubleValue(), false).toText();
        }
        if (v instanceof Boolean) {
            return LogicalValues.toString((Boolean) v);
        }
        if (v instanceof IErr) {
            throw new FunctionException(((IErr) v).getValue());
        }
        return v.toString();
    }
}
