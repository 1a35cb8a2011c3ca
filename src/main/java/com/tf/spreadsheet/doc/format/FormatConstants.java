package com.tf.spreadsheet.doc.format;

/**
 * The alignment and text flags of a cell format. The horizontal alignments and the vertical ones
 * are single bits of one int, with the text flags beside them.
 */
public interface FormatConstants {
    int ALIGN_GENERAL = 0;
    int ALIGN_LEFT = 0x800000;
    int ALIGN_CENTER = 0x1000000;
    int ALIGN_RIGHT = 0x2000000;
    int ALIGN_FILL = 0x4000000;
    int ALIGN_JUSTIFY = 0x8000000;
    int ALIGN_CENTER_ACROSS = 0x10000000;
    int ALIGN_DISTRIBUTED = 0x20000000;
    int HORIZONTAL_MASK = 0x3F800000;

    int VALIGN_TOP = 0;
    int VALIGN_CENTER = 0x80000;
    int VALIGN_BOTTOM = 0x100000;
    int VALIGN_JUSTIFY = 0x200000;
    int VALIGN_DISTRIBUTED = 0x400000;
    int VERTICAL_MASK = 0x780000;

    int WRAP_TEXT = 0x40000;
    int SHRINK_TO_FIT = 0x20000;
}
