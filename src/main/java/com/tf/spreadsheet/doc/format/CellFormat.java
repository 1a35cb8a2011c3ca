/*
 * Holds one cell or style format of a book: indexes into the font and number-format tables, an
 * alignment-and-text flag word, rotation, indent, protection, fill, four side borders plus a
 * diagonal, and a parent style. The flags field packs horizontal and vertical alignment together
 * with the wrap and shrink bits, so every alignment setter masks in its own bits and keeps the
 * rest. copy and clone both go through copyTo, which copies each field of this class onto a
 * target. equals and hashCode let two formats with the same settings count as the same.
 */
package com.tf.spreadsheet.doc.format;

/**
 * A cell format (an XF of the book): font, number format, alignment and text flags, rotation,
 * fill, borders and protection. Border styles are the BIFF line styles (0 none, 1 thin ...);
 * colors are palette indexes.
 */
public class CellFormat extends CellNumberFormat implements Cloneable, FormatConstants {
    private short fontIndex;
    private short formatIndex;
    /**
     * Starts as VALIGN_BOTTOM alone, so a new format aligns to the bottom and has no wrap or
     * shrink bit set.
     */
    private int flags = VALIGN_BOTTOM;
    private int rotation;
    private int indent;
    /**
     * Locked starts true, so a fresh format protects its cell once the sheet is protected.
     */
    private boolean locked = true;
    private boolean hidden;
    private boolean merged;
    private boolean styleOnly;
    private boolean quotePrefix;
    private byte fillPattern;
    private byte foregroundColor = 64;
    private byte backgroundColor = 65;
    private byte topBorderStyle;
    private byte topBorderColor = 64;
    private byte leftBorderStyle;
    private byte leftBorderColor = 64;
    private byte bottomBorderStyle;
    private byte bottomBorderColor = 64;
    private byte rightBorderStyle;
    private byte rightBorderColor = 64;
    private byte diagonalBorderStyle;
    private byte diagonalBorderColor = 64;
    /** 1 diagonal down, 2 diagonal up. */
    private byte diagonalFlags;
    private int parentStyle;
    /** Which attribute groups this format sets itself (the XF's used-attribute bits). */
    private byte usedAttributes;

    public CellFormat() {
    }

    /**
     * The indent arrives as a short and is widened to int. quotePrefix is not a parameter and
     * stays false.
     */
    public CellFormat(short fontIndex, short formatIndex, int flags, int rotation, boolean locked, byte fillPattern,
                      short indent, boolean hidden, boolean merged, byte foregroundColor, byte backgroundColor,
                      byte topBorderStyle, byte topBorderColor, byte leftBorderStyle, byte leftBorderColor,
                      byte bottomBorderStyle, byte bottomBorderColor, byte rightBorderStyle, byte rightBorderColor,
                      byte diagonalBorderStyle, byte diagonalBorderColor, byte diagonalFlags, byte usedAttributes,
                      boolean styleOnly, boolean wrap, boolean shrink, int parentStyle) {
        this.fontIndex = fontIndex;
        this.formatIndex = formatIndex;
        // wrap and shrink can only add their bits: flags 0 with wrap true gives WRAP_TEXT, but a
        // WRAP_TEXT bit already in flags stays set when wrap is false.
        this.flags = flags | (wrap ? WRAP_TEXT : 0) | (shrink ? SHRINK_TO_FIT : 0);
        this.rotation = rotation;
        this.locked = locked;
        this.fillPattern = fillPattern;
        this.indent = indent;
        this.hidden = hidden;
        this.merged = merged;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.topBorderStyle = topBorderStyle;
        this.topBorderColor = topBorderColor;
        this.leftBorderStyle = leftBorderStyle;
        this.leftBorderColor = leftBorderColor;
        this.bottomBorderStyle = bottomBorderStyle;
        this.bottomBorderColor = bottomBorderColor;
        this.rightBorderStyle = rightBorderStyle;
        this.rightBorderColor = rightBorderColor;
        this.diagonalBorderStyle = diagonalBorderStyle;
        this.diagonalBorderColor = diagonalBorderColor;
        this.diagonalFlags = diagonalFlags;
        this.usedAttributes = usedAttributes;
        this.styleOnly = styleOnly;
        this.parentStyle = parentStyle;
    }

    /** A format with the defaults of the Normal style. */
    public static CellFormat create() {
        // The result has the field initializers' defaults: bottom alignment, locked, no fill
        // pattern and style 0 on every border.
        return new CellFormat();
    }

    /** Rotation 255 stacks the letters vertically. */
    public static boolean isStackedText(int rotation) {
        // Only exactly 255 counts. Any other value, such as 90, is a plain angle.
        return rotation == 255;
    }

    public CellFormat copy() {
        CellFormat c = new CellFormat();
        copyTo(c);
        return c;
    }

    @Override
    public Object clone() {
        // Builds the copy through the no-arg constructor and copyTo rather than Object.clone, so
        // no CloneNotSupportedException can arise.
        return copy();
    }

    /**
     * Overwrites every field of this class in c, usedAttributes and quotePrefix included, so c
     * keeps none of its own values afterwards.
     */
    public void copyTo(CellFormat c) {
        c.fontIndex = fontIndex;
        c.formatIndex = formatIndex;
        c.flags = flags;
        c.rotation = rotation;
        c.indent = indent;
        c.locked = locked;
        c.hidden = hidden;
        c.merged = merged;
        c.styleOnly = styleOnly;
        c.quotePrefix = quotePrefix;
        c.fillPattern = fillPattern;
        c.foregroundColor = foregroundColor;
        c.backgroundColor = backgroundColor;
        c.topBorderStyle = topBorderStyle;
        c.topBorderColor = topBorderColor;
        c.leftBorderStyle = leftBorderStyle;
        c.leftBorderColor = leftBorderColor;
        c.bottomBorderStyle = bottomBorderStyle;
        c.bottomBorderColor = bottomBorderColor;
        c.rightBorderStyle = rightBorderStyle;
        c.rightBorderColor = rightBorderColor;
        c.diagonalBorderStyle = diagonalBorderStyle;
        c.diagonalBorderColor = diagonalBorderColor;
        c.diagonalFlags = diagonalFlags;
        c.parentStyle = parentStyle;
        c.usedAttributes = usedAttributes;
    }

    // font and number format
    public short getFontIndex() { return fontIndex; }
    public void setFontIndex(short i) { fontIndex = i; }
    public void setFontIndex(int i) { fontIndex = (short) i; }
    public short getFormatIndex() { return formatIndex; }
    /** The number format index (the BIFF ifmt). */
    public short getNumberFormat() { return formatIndex; }
    public void setFormatIndex(short i) { formatIndex = i; }
    public void setFormatIndex(int i) { formatIndex = (short) i; }

    // alignment
    /** The horizontal alignment flag (FormatConstants.ALIGN_*). */
    public int getAlignment() { return flags & HORIZONTAL_MASK; }
    /**
     * Returns only the horizontal bits, the same as getAlignment. getTextFlags gives the whole
     * word with vertical, wrap and shrink bits.
     */
    public int getFlags() { return flags & HORIZONTAL_MASK; }
    /** All alignment and text flags. */
    public int getTextFlags() { return flags; }
    public int getVerticalAlignment() { return flags & VERTICAL_MASK; }
    /**
     * True when the horizontal bits are anything other than ALIGN_GENERAL.
     */
    public boolean hasAlignment() { return getAlignment() != ALIGN_GENERAL; }

    /**
     * A negative value is ignored. Bits of align outside HORIZONTAL_MASK are dropped, and the
     * vertical, wrap and shrink bits of flags are kept.
     */
    public void setHorizontalAlignment(int align) {
        if (align >= 0) {
            flags = (flags & ~HORIZONTAL_MASK) | (align & HORIZONTAL_MASK);
        }
    }

    /**
     * Sets each part of align separately. If align has horizontal bits, or is 0, the horizontal
     * part is replaced. If it has vertical bits, the vertical part is replaced. A value holding
     * only vertical bits leaves the horizontal alignment as it was. A value of 0 clears the
     * horizontal bits and keeps the vertical ones.
     */
    public void setAlignment(int align) {
        if (align < 0) {
            return;
        }
        if ((align & HORIZONTAL_MASK) != 0 || align == 0) {
            setHorizontalAlignment(align);
        }
        if ((align & VERTICAL_MASK) != 0) {
            setVerticalAlignment(align);
        }
    }

    /**
     * Same masking as setHorizontalAlignment, applied to the vertical bits. A negative value
     * changes nothing.
     */
    public void setVerticalAlignment(int align) {
        if (align >= 0) {
            flags = (flags & ~VERTICAL_MASK) | (align & VERTICAL_MASK);
        }
    }

    public boolean isWrapText() { return (flags & WRAP_TEXT) != 0; }
    /**
     * Setting ORs the bit in and clearing ANDs it out, so the alignment bits sharing the word are
     * untouched.
     */
    public void setWrapText(boolean b) { flags = b ? flags | WRAP_TEXT : flags & ~WRAP_TEXT; }
    public boolean isShrinkToFit() { return (flags & SHRINK_TO_FIT) != 0; }
    public void setShrinkToFit(boolean b) { flags = b ? flags | SHRINK_TO_FIT : flags & ~SHRINK_TO_FIT; }
    /**
     * Stored unchecked. isStackedText tells the stacked value 255 apart from an angle.
     */
    public int getRotation() { return rotation; }
    public void setRotation(int r) { rotation = r; }
    public int getIndent() { return indent; }
    public void setIndent(int i) { indent = i; }

    // protection and merge
    public boolean isLocked() { return locked; }
    public void setLocked(boolean b) { locked = b; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean b) { hidden = b; }
    public boolean isMerged() { return merged; }
    public void setMerged(boolean b) { merged = b; }
    /** Text typed with a leading apostrophe (kept as text). */
    public boolean isQuotePrefix() { return quotePrefix; }
    public void setQuotePrefix(boolean b) { quotePrefix = b; }
    /** A style (not a cell) format. */
    public boolean isStyleOnly() { return styleOnly; }
    public void setStyleOnly(boolean b) { styleOnly = b; }
    public int getParentStyle() { return parentStyle; }
    public void setParentStyle(int i) { parentStyle = i; }
    public byte getUsedAttributes() { return usedAttributes; }
    public void setUsedAttributes(byte b) { usedAttributes = b; }

    // fill
    /** 0 none, 1 solid, 2.. the BIFF patterns. */
    public byte getFillPattern() { return fillPattern; }
    public void setFillPattern(byte p) { fillPattern = p; }
    public byte getForegroundColor() { return foregroundColor; }
    public void setForegroundColor(byte c) { foregroundColor = c; }
    public byte getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(byte c) { backgroundColor = c; }
    /** The color the cell shows: the pattern color of a solid fill. */
    public byte getBackground() { return fillPattern == 1 ? foregroundColor : backgroundColor; }

    // borders
    public byte getTopBorderStyle() { return topBorderStyle; }
    public byte getTopBorderColor() { return topBorderColor; }
    public byte getLeftBorderStyle() { return leftBorderStyle; }
    public byte getLeftBorderColor() { return leftBorderColor; }
    public byte getBottomBorderStyle() { return bottomBorderStyle; }
    public byte getBottomBorderColor() { return bottomBorderColor; }
    public byte getRightBorderStyle() { return rightBorderStyle; }
    public byte getRightBorderColor() { return rightBorderColor; }
    public byte getDiagonalBorderStyle() { return diagonalBorderStyle; }
    public byte getDiagonalBorderColor() { return diagonalBorderColor; }
    public byte getDiagonalFlags() { return diagonalFlags; }
    /**
     * These four are true for any style other than 0 and ignore the color.
     */
    public boolean getTopBorder() { return topBorderStyle != 0; }
    public boolean getLeftBorder() { return leftBorderStyle != 0; }
    public boolean getBottomBorder() { return bottomBorderStyle != 0; }
    public boolean getRightBorder() { return rightBorderStyle != 0; }
    /**
     * Needs both a line style and at least one direction in diagonalFlags. A style with flags 0
     * draws no diagonal.
     */
    public boolean getDiagonalBorder() { return diagonalBorderStyle != 0 && diagonalFlags != 0; }

    /**
     * Each of these four sets style and color in one call. The single-value setters below change
     * only one of the two.
     */
    public void setTopBorder(byte style, byte color) { topBorderStyle = style; topBorderColor = color; }
    public void setLeftBorder(byte style, byte color) { leftBorderStyle = style; leftBorderColor = color; }
    public void setBottomBorder(byte style, byte color) { bottomBorderStyle = style; bottomBorderColor = color; }
    public void setRightBorder(byte style, byte color) { rightBorderStyle = style; rightBorderColor = color; }
    public void setTopBorderStyle(byte style) { topBorderStyle = style; }
    public void setTopBorderColor(byte color) { topBorderColor = color; }
    public void setBottomBorderStyle(byte style) { bottomBorderStyle = style; }
    public void setBottomBorderColor(byte color) { bottomBorderColor = color; }
    public void setLeftBorderStyle(byte style) { leftBorderStyle = style; }
    public void setLeftBorderColor(byte color) { leftBorderColor = color; }
    public void setRightBorderStyle(byte style) { rightBorderStyle = style; }
    public void setRightBorderColor(byte color) { rightBorderColor = color; }
    public void setDiagonalBorderStyle(byte style) { diagonalBorderStyle = style; }
    public void setDiagonalBorderColor(byte color) { diagonalBorderColor = color; }
    /** 1 diagonal down, 2 diagonal up, 3 both. */
    public void setDiagonalType(byte flags0) { diagonalFlags = flags0; }
    /**
     * Sets style, color and direction at once. Passing flags0 of 0 leaves getDiagonalBorder false
     * whatever the style.
     */
    public void setDiagonalBorder(byte style, byte color, byte flags0) {
        diagonalBorderStyle = style;
        diagonalBorderColor = color;
        diagonalFlags = flags0;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and returns false.
        if (!(o instanceof CellFormat)) {
            return false;
        }
        CellFormat c = (CellFormat) o;
        // Compares every field copyTo copies except usedAttributes, so two formats differing only
        // in used-attribute bits are equal.
        return fontIndex == c.fontIndex && formatIndex == c.formatIndex && flags == c.flags && rotation == c.rotation
                && indent == c.indent && locked == c.locked && hidden == c.hidden && merged == c.merged && quotePrefix == c.quotePrefix
                && fillPattern == c.fillPattern && foregroundColor == c.foregroundColor
                && backgroundColor == c.backgroundColor && topBorderStyle == c.topBorderStyle
                && topBorderColor == c.topBorderColor && leftBorderStyle == c.leftBorderStyle
                && leftBorderColor == c.leftBorderColor && bottomBorderStyle == c.bottomBorderStyle
                && bottomBorderColor == c.bottomBorderColor && rightBorderStyle == c.rightBorderStyle
                && rightBorderColor == c.rightBorderColor && diagonalBorderStyle == c.diagonalBorderStyle
                && diagonalBorderColor == c.diagonalBorderColor
                && diagonalFlags == c.diagonalFlags && styleOnly == c.styleOnly
                && parentStyle == c.parentStyle;
    }

    @Override
    public int hashCode() {
        // Mixes only fontIndex, formatIndex, flags, fillPattern and foregroundColor. All of these
        // are compared in equals, so equal formats always get equal hashes. Formats differing only
        // in borders or protection collide.
        return ((fontIndex * 31 + formatIndex) * 31 + flags) * 31 + fillPattern * 7 + foregroundColor;
    }
}
