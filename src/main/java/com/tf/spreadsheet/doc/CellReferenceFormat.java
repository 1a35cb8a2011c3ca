package com.tf.spreadsheet.doc;

/**
 * Writes and reads the parts of A1 references.
 */
public final class CellReferenceFormat {
    private CellReferenceFormat() {
    }

    /** The letters of column col (0 is A, 26 is AA); absolute adds a $. */
    public static String getColumnName(int col, boolean absolute, boolean rc, int base) {
        if (rc) {
            return "C" + (col + 1);
        }
        StringBuilder b = new StringBuilder();
        int c = col + 1;
        while (c > 0) {
            int r = (c - 1) % 26;
            b.insert(0, (char) ('A' + r));
            c = (c - 1) / 26;
        }
        if (absolute) {
            b.insert(0, '$');
        }
        return b.toString();
    }

    /** The column index of letters such as "AB", or -1. */
    public static int parseColumn(String letters) {
        if (letters.isEmpty() || letters.length() > 3) {
            return -1;
        }
        int c = 0;
        for (int i = 0; i < letters.length(); i++) {
            char ch = Character.toUpperCase(letters.charAt(i));
            if (ch < 'A' || ch > 'Z') {
                return -1;
            }
            c = c * 26 + (ch - 'A' + 1);
        }
        return c - 1;
    }
}
