package com.tf.write.constant;

/** Value names of table attributes; the index is the stored value. */
public final class XmlConstants {

    public static final String[] LAYOUT_VALUES = {"auto", "fixed"};
    public static final String[] layoutTypeNames = LAYOUT_VALUES;
    public static final String[] LOOK_VALUES = {"0000", "0020", "0040", "0080", "0100", "0200", "0400", "04A0", "05E0", "0600"};
    public static final String[] g = {"nil", "pct", "dxa", "auto"};
    public static final String[] widthTypeNames = g;
    public static final String[] justificationNames = WordConstantsA.ALIGNMENT_VALUES;
    public static final String[] LINE_TYPE_LABELS = {"nil", "pct", "dxa", "auto"};

    private XmlConstants() {
    }
}
