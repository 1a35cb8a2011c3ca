package com.tf.spreadsheet.filter;

/**
 * Tables that turn values of the binary format into the document's own.
 * <p>
 * Charts number their colors by the order of the palette's color picker: the 40 standard colors
 * row by row from black (0) to white (39), then the chart fills (40..47) and the chart lines
 * (48..55). The workbook's palette numbers them as the binary format does (8..63).
 */
public final class BiffTables {

    /**
     * The chart color of a BIFF color number less 8 (the fixed colors 0..7 are given as 0..7, like
     * the palette colors 8..15 they repeat).
     */
    public static final int[] COLOR_INDEX_MAP = new int[56];

    /** The line weight of a BIFF weight plus one (hairline, single, double, triple). */
    public static final byte[] LINE_WEIGHTS = {-1, 0, 1, 2};

    /** The palette color (8..63) at each position of the color picker. */
    private static final int[] PICKER = {
        8, 60, 59, 58, 56, 18, 62, 63,
        16, 53, 19, 17, 21, 12, 54, 23,
        10, 52, 50, 57, 49, 48, 20, 55,
        14, 51, 13, 11, 15, 40, 61, 22,
        45, 47, 43, 42, 41, 44, 46, 9,
        24, 25, 26, 27, 28, 29, 30, 31,
        32, 33, 34, 35, 36, 37, 38, 39,
    };

    static {
        for (int i = 0; i < PICKER.length; i++) {
            COLOR_INDEX_MAP[PICKER[i] - 8] = i;
        }
    }

    private BiffTables() {
    }

    /** The chart color of a palette color; system and automatic colors keep their number. */
    public static int toChartColor(int paletteIndex) {
        return paletteIndex >= 8 && paletteIndex < 64 ? COLOR_INDEX_MAP[paletteIndex - 8]
                : paletteIndex >= 0 && paletteIndex < 8 ? COLOR_INDEX_MAP[paletteIndex] : paletteIndex;
    }

    /** The palette color of a chart color; system and automatic colors keep their number. */
    public static int toPaletteColor(int chartColor) {
        return chartColor >= 0 && chartColor < PICKER.length ? PICKER[chartColor] : chartColor;
    }
}
