package com.tf.spreadsheet.doc.formula;

/**
 * An error value of a cell or a formula result.
 */
public class CVErr implements IErr {
    /** The error texts, indexed by error code. */
    private static final String[] NAMES = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};

    private static final CVErr[] SHARED = new CVErr[NAMES.length];
    static {
        for (int i = 0; i < SHARED.length; i++) {
            SHARED[i] = new CVErr((byte) i);
        }
    }

    private final byte value;

    public CVErr(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return value;
    }

    public byte getErrorType() {
        return value;
    }

    /** Returns a shared error value for the code. */
    public static IErr getErr(byte code) {
        return (code >= 0 && code < SHARED.length) ? SHARED[code] : new CVErr(code);
    }

    /** Returns the text of the error code, such as "#DIV/0!" for 1. */
    public static String getErrorString(byte code) {
        return (code >= 0 && code < NAMES.length) ? NAMES[code] : NAMES[2];
    }

    public static char[] getErrorChars(byte code) {
        return getErrorString(code).toCharArray();
    }

    /** Returns the code of an error text, or -1 if the text names no error. */
    public static byte getErrorType(String text) {
        if (text != null) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equalsIgnoreCase(text.trim())) {
                    return (byte) i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IErr && ((IErr) o).getValue() == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return getErrorString(value);
    }
}
