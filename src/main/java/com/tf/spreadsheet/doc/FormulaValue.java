package com.tf.spreadsheet.doc;

/**
 * Reads the cached result of a BIFF FORMULA record: 8 bytes holding either an IEEE double or,
 * when the top two bytes are 0xFFFF, a tagged value whose first byte tells its kind.
 */
public final class FormulaValue {
    private FormulaValue() {
    }

    /**
     * Returns 1 for a number, 0 for a string (its text follows in a STRING record), 4 for a
     * boolean, 3 for an error and -1 for an empty result.
     */
    public static int typeOf(long data) {
        if ((data >>> 48) != 0xFFFF) {
            return 1;
        }
        switch ((int) (data & 0xFF)) {
            case 0:
                return 0;
            case 1:
                return 4;
            case 2:
                return 3;
            default:
                return -1;
        }
    }

    /** The error code of an error result, mapped from the BIFF code (0x07 #DIV/0! ...). */
    public static byte errorValue(long data) {
        return CellValue.toErrorCode((byte) ((data >> 16) & 0xFF));
    }

    public static boolean booleanValue(long data) {
        return ((data >> 16) & 0xFF) != 0;
    }
}
