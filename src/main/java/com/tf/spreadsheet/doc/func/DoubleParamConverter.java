package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * Converts one argument to a number. A reference gives the value of its cell (for a larger range,
 * the cell in the formula's row or column); text is read as a number.
 */
public class DoubleParamConverter extends NumberParamConverter {
    private boolean refOnlySingle;

    public DoubleParamConverter(Book book, int sheetNum, int functionLocale) {
        super(book, sheetNum, functionLocale, false, false, false);
    }

    /** Sets the sheet of the formula and the element of an array result being computed. */
    @Override
    public void init(int sheetNum, int arrayRow, int arrayCol) {
        init(sheetNum, arrayRow, arrayCol, 0, 0);
    }

    public void init(int sheetNum, int arrayRow, int arrayCol, int externalMask, int internalMask) {
        m_sheetNum = sheetNum;
        m_arrayRow = arrayRow;
        m_arrayCol = arrayCol;
        initDefaultProperties();
        m_externalMask = combine(externalMask, DEFAULT_EXTERNAL);
        m_internalMask = combine(internalMask, DEFAULT_EXTERNAL);
    }

    /** Only a single-cell reference is accepted; larger ones give #VALUE!. */
    public void setRefOnlySingle(boolean b) {
        refOnlySingle = b;
    }

    public Double getDoubleValue(Object obj) throws FunctionException {
        return Double.valueOf(doubleValue(obj));
    }

    private double doubleValue(Object obj) throws FunctionException {
        boolean inRef = false;
        if (obj instanceof com.tf.spreadsheet.doc.CVRange || obj instanceof com.tf.spreadsheet.doc.CVRegion) {
            if (refOnlySingle && obj instanceof com.tf.spreadsheet.doc.CVRange
                    && !((com.tf.spreadsheet.doc.CVRange) obj).isSingleCell()) {
                throw new FunctionException((byte) 2);
            }
            inRef = true;
        }
        Object v = singleValue(obj);
        int mask = inRef ? m_internalMask : m_externalMask;
        if (v == null) {
            return inRef ? rule(mask, 24, m_isEmptyValue1, m_emptyErr, m_emptyUserDefinedValue, 0)
                    : rule(mask, 24, m_isEmptyValue1, m_emptyErr, m_emptyUserDefinedValue, 0);
        }
        if (v instanceof MissArg) {
            return rule(mask, 28, m_isMissArgValue1, m_missArgErr, m_missArgUserDefinedValue, 0);
        }
        if (v instanceof Number) {
            return rule(mask, 4, false, m_numberErr, m_numberUserDefinedValue, ((Number) v).doubleValue());
        }
        if (v instanceof Boolean) {
            return rule(mask, 8, false, m_logicalErr, m_logicalUserDefinedValue, ((Boolean) v) ? 1 : 0);
        }
        if (v instanceof IErr) {
            if ((mask & 0x4000) != 0 || (mask & 0xF000) == 0) {
                throw new FunctionException(((IErr) v).getValue());
            }
            return rule(mask, 12, m_isErrorValue1, ((IErr) v).getValue(), m_errorUserDefindValue, 0);
        }
        if (v instanceof String) {
            if ((mask & 0x2) != 0) {
                try {
                    return CVFuncUtility.parseNumber(m_book, (String) v);
                } catch (NumberFormatException e) {
                    if (m_isExternalStrError) {
                        throw new FunctionException(m_stringErr);
                    }
                    return m_isStrValue1 ? 1 : 0;
                }
            }
            return rule(mask, 0, m_isStrValue1, m_stringErr, m_stringUserDefinedValue, 0);
        }
        throw new FunctionException((byte) 2);
    }

    /**
     * Applies the rule of the kind whose four bits start at shift: skip gives the SkipException,
     * convert gives the converted value, error throws and user-defined gives that value.
     */
    private static double rule(int mask, int shift, boolean value1, byte err, double userValue, double converted) {
        int bits = (mask >>> shift) & 0xF;
        if ((bits & 1) != 0) {
            throw com.tf.spreadsheet.doc.formula.SkipException.SKIP_EXCEPTION;
        } else if ((bits & 2) != 0) {
            return (shift == 24 || shift == 28 || shift == 12) ? (value1 ? 1 : 0) : converted;
        } else if ((bits & 4) != 0) {
            throw new FunctionException(err);
        } else if ((bits & 8) != 0) {
            return userValue;
        }
        return converted;
    }
}
