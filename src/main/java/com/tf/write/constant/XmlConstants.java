package com.tf.write.constant;

/** Value names of table attributes; the index is the stored value. */
public interface XmlConstants {

    String[] LAYOUT_VALUES = {"auto", "fixed"};
    String[] layoutTypeNames = LAYOUT_VALUES;
    String[] LOOK_VALUES = {"0000", "0020", "0040", "0080", "0100", "0200", "0400", "04A0", "05E0", "0600"};
    String[] g = {"nil", "pct", "dxa", "auto"};
    String[] widthTypeNames = g;
    String[] justificationNames = WordConstantsA.ALIGNMENT_VALUES;
    String[] LINE_TYPE_LABELS = {"nil", "pct", "dxa", "auto"};

    /** The sides of a margin, in the order top, bottom, left, right. */
    String[] MARGIN_SIDES = {"top", "bottom", "left", "right"};
    /** Width types: 0 nil, 1 fiftieths of a percent, 2 twips, 3 auto. */
    String[] WIDTH_TYPE_NAMES = {"nil", "pct", "dxa", "auto"};
    String[] JC_NAMES = WordConstantsA.ALIGNMENT_VALUES;
    /** Horizontal and vertical places of a floating table. */
    String[] tblpXSpecNames = {"", "left", "center", "right", "inside", "outside"};
    String[] tblpYSpecNames = {"", "top", "center", "bottom", "inside", "outside", "inline"};
}
