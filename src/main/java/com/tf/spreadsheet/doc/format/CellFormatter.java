package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;

/**
 * Formats cell values with compiled number formats. The text it gives may hold control
 * sequences: \uffff_x (the width of x), \uffff*x (fill with x) and \uffffc plus two chars (a
 * color).
 */
public class CellFormatter {
    private final FormatContext context;

    public CellFormatter(FormatContext context) {
        this.context = context;
    }

    public FormatContext getContext() {
        return context;
    }

    public char[] formatNumber(byte[] code, double value, boolean is1904, boolean showZero) {
        return context.formatNumber(code, value, is1904, showZero);
    }

    /** dateMode 1 is the 1904 date system. */
    public char[] formatNumber(byte[] code, double value, int dateMode) {
        return context.formatNumber(code, value, dateMode == 1, true);
    }

    public char[] formatNumber(byte[] code, double value, int dateMode, FormatContext sheetContext) {
        return formatNumber(code, value, dateMode);
    }

    public char[] formatText(byte[] code, String text) {
        return context.formatText(code, text);
    }

    public char[] formatBoolean(byte[] code, boolean value) {
        return context.formatText(code, LogicalValues.toString(value));
    }

    /** Formats a Double, String, Boolean or IErr value. */
    public char[] formatValue(byte[] code, Object value, int dateMode) {
        if (value instanceof Number) {
            return formatNumber(code, ((Number) value).doubleValue(), dateMode);
        } else if (value instanceof Boolean) {
            return formatBoolean(code, (Boolean) value);
        } else if (value instanceof IErr) {
            return CVErr.getErrorChars(((IErr) value).getValue());
        } else if (value == null) {
            return new char[0];
        }
        return formatText(code, value.toString());
    }

    /** Formats value; useFormat false gives the General text. */
    public char[] format(byte[] code, double value, boolean useFormat) {
        return useFormat ? formatNumber(code, value, 0) : new NumberDigits(value, false).toText().toCharArray();
    }

    public boolean isValidFormat(byte[] code) {
        return code != null && code.length > 2;
    }

    /** False for a format that hides every value, such as ;;; */
    public boolean isVisibleFormat(byte[] code) {
        if (!isValidFormat(code)) {
            return false;
        }
        char[] a = context.formatNumber(code, 1, false, true);
        char[] b = context.formatNumber(code, -1, false, true);
        return (a != null && a.length > 0) || (b != null && b.length > 0);
    }
}
