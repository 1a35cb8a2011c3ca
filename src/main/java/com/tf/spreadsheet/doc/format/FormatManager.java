package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;

/**
 * The number formats of a book, by format id (the BIFF ifmt). Ids 0..49 hold the built-in
 * formats until a file replaces them.
 */
public class FormatManager implements Cloneable {
    /** The built-in formats by id; null where the id has none. */
    static final String[] BUILT_IN = new String[50];
    static {
        BUILT_IN[0] = "General";
        BUILT_IN[1] = "0";
        BUILT_IN[2] = "0.00";
        BUILT_IN[3] = "#,##0";
        BUILT_IN[4] = "#,##0.00";
        BUILT_IN[5] = "\"$\"#,##0_);(\"$\"#,##0)";
        BUILT_IN[6] = "\"$\"#,##0_);[Red](\"$\"#,##0)";
        BUILT_IN[7] = "\"$\"#,##0.00_);(\"$\"#,##0.00)";
        BUILT_IN[8] = "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)";
        BUILT_IN[9] = "0%";
        BUILT_IN[10] = "0.00%";
        BUILT_IN[11] = "0.00E+00";
        BUILT_IN[12] = "# ?/?";
        BUILT_IN[13] = "# ??/??";
        BUILT_IN[14] = "m/d/yyyy";
        BUILT_IN[15] = "d-mmm-yy";
        BUILT_IN[16] = "d-mmm";
        BUILT_IN[17] = "mmm-yy";
        BUILT_IN[18] = "h:mm AM/PM";
        BUILT_IN[19] = "h:mm:ss AM/PM";
        BUILT_IN[20] = "h:mm";
        BUILT_IN[21] = "h:mm:ss";
        BUILT_IN[22] = "m/d/yyyy h:mm";
        BUILT_IN[37] = "#,##0_);(#,##0)";
        BUILT_IN[38] = "#,##0_);[Red](#,##0)";
        BUILT_IN[39] = "#,##0.00_);(#,##0.00)";
        BUILT_IN[40] = "#,##0.00_);[Red](#,##0.00)";
        BUILT_IN[41] = "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)";
        BUILT_IN[42] = "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)";
        BUILT_IN[43] = "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)";
        BUILT_IN[44] = "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)";
        BUILT_IN[45] = "mm:ss";
        BUILT_IN[46] = "[h]:mm:ss";
        BUILT_IN[47] = "mm:ss.0";
        BUILT_IN[48] = "##0.0E+0";
        BUILT_IN[49] = "@";
    }

    protected ArrayList<NumFormat> formats = new ArrayList<>();
    /** The built-in formats of the ids that the table holds no format for. */
    private final NumFormat[] builtIns = new NumFormat[BUILT_IN.length];
    private int nextKey = 164;

    public FormatManager() {
        for (int i = 0; i < BUILT_IN.length; i++) {
            formats.add(BUILT_IN[i] == null ? null : new CellNumberFormat(BUILT_IN[i]));
        }
    }

    /** The format of the id: the one set, else the built-in one of the id, else General. */
    public NumFormat getFormat(int id) {
        NumFormat f = (id >= 0 && id < formats.size()) ? formats.get(id) : null;
        if (f == null && id >= 0 && id < BUILT_IN.length && BUILT_IN[id] != null) {
            if (builtIns[id] == null) {
                builtIns[id] = new CellNumberFormat(BUILT_IN[id]);
            }
            f = builtIns[id];
        }
        if (f == null) {
            f = formats.isEmpty() || formats.get(0) == null ? new CellNumberFormat("General") : formats.get(0);
        }
        return f;
    }

    public NumFormat getNumFormat(int id) {
        return getFormat(id);
    }

    public void putFormat(int id, NumFormat format) {
        while (formats.size() <= id) {
            formats.add(null);
        }
        formats.set(id, format);
        if (id >= nextKey) {
            nextKey = id + 1;
        }
    }

    /** Adds the format under the next free id (or the id of an equal format string). */
    public short addFormat(NumFormat format) {
        String s = format.getFormatString();
        for (int i = 0; i < formats.size(); i++) {
            NumFormat f = formats.get(i);
            if (f != null && f.getFormatString().equals(s)) {
                return (short) i;
            }
        }
        int id = Math.max(nextKey, formats.size());
        putFormat(id, format);
        return (short) id;
    }

    /** Adds the format string and returns its id. */
    public short addFormat(String formatString) {
        return addFormat(new CellNumberFormat(formatString));
    }

    /** The compiled code of a format string. */
    public byte[] lookup(String formatString) {
        return FormatContext.getDefault().resolve(formatString);
    }

    /** Reads text as a number in the locale; NumberFormatException when it is none. */
    public double a(String text, java.util.Locale locale) {
        return new com.tf.spreadsheet.doc.util.FloatSpreadsheetHandler().parse(text);
    }

    public void setNextFormatKey(int key) {
        nextKey = Math.max(key, 164);
    }

    public int size() {
        return formats.size();
    }

    /** Makes the table count ids long (ids added hold no format of their own yet). */
    public void setCount(int count) {
        while (formats.size() > count) {
            formats.remove(formats.size() - 1);
        }
        while (formats.size() < count) {
            formats.add(null);
        }
    }

    /**
     * The number of decimals that values of the format show, or -2 when the format code has to
     * round them, or -1 for General.
     */
    public int getRoundDigits(int id) {
        String s = getFormat(id).getFormatString();
        if ("General".equalsIgnoreCase(s)) {
            return -1;
        }
        return -2;
    }

    /** The color index that the format's [Color] code gives, or -1. */
    public int getColor(byte id) {
        return FormatContext.getDefault().findColorIndex(getFormat(id & 0xFF).getPattern());
    }

    @Override
    public Object clone() {
        try {
            FormatManager m = (FormatManager) super.clone();
            m.formats = new ArrayList<>(formats);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
