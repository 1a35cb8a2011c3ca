package com.tf.cvchart.doc;

/**
 * A chart text's alignments (1 left or top, 2 centre, 3 right or bottom, 4 justify) as the cell
 * renderer's alignment codes, with which chart texts are drawn.
 */
public class Alignments {

    public static int toHorizontalAlign(byte align) {
        switch (align) {
            case 2:
                return 0x01000000;
            case 3:
                return 0x02000000;
            default:
                return 0;
        }
    }

    public static int toVerticalAlign(byte align) {
        switch (align) {
            case 2:
                return 0x80000;
            case 3:
                return 0x100000;
            default:
                return 0;
        }
    }
}
