package com.tf.spreadsheet.filter;

/**
 * Tables that turn values of the binary format into the document's own.
 */
public final class BiffTables {

    /**
     * The palette index of a BIFF color number less 8 (0..7 for the fixed colors given as 0..7,
     * 0..55 for the palette colors 8..63): the palette keeps the BIFF numbering.
     */
    public static final int[] COLOR_INDEX_MAP = new int[56];

    /** The line weight of a BIFF weight plus one (hairline, single, double, triple). */
    public static final byte[] LINE_WEIGHTS = {-1, 0, 1, 2};

    static {
        for (int i = 0; i < COLOR_INDEX_MAP.length; i++) {
            COLOR_INDEX_MAP[i] = i + 8;
        }
    }

    private BiffTables() {
    }
}
