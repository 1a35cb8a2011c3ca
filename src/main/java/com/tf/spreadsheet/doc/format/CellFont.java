package com.tf.spreadsheet.doc.format;

/**
 * A font of the book's font table: name, size in points, palette color index and style.
 * underline is 0 for none, 1 single, 2 double, 0x21 single accounting, 0x22 double accounting;
 * script is 0 normal, 1 superscript, 2 subscript.
 */
public class CellFont implements Cloneable {
    private String name;
    private float size;
    private byte colorIndex;
    private boolean bold;
    private boolean italic;
    private byte underline;
    private boolean strikeout;
    private byte script;
    private byte charset;
    private byte family;
    private boolean outline;
    private boolean shadow;
    /** An explicit RGB color, or -1 to use the palette. */
    private int rgb = -1;
    /** The index in the font table that the font was read for, or -1. */
    private int index = -1;

    public CellFont(String name, float size, byte colorIndex, boolean bold, boolean italic, byte underline,
                    boolean strikeout, byte script) {
        this.name = name == null ? "Arial" : name;
        this.size = size;
        this.colorIndex = colorIndex;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeout = strikeout;
        this.script = script;
    }

    public CellFont(String name, float size, byte colorIndex, boolean bold, boolean italic, byte underline,
                    boolean strikeout, byte script, byte charset) {
        this(name, size, colorIndex, bold, italic, underline, strikeout, script);
        this.charset = charset;
    }

    /** A font that is to be the index'th of the book's font table (read from a styles part). */
    public CellFont(int index, float size, byte colorIndex, boolean bold, boolean italic, byte underline,
                    boolean strikeout, byte script, byte charset) {
        this(null, size, colorIndex, bold, italic, underline, strikeout, script, charset);
        this.index = index;
    }

    /** A font with a family, shadow and outline (a header's or footer's font). */
    public CellFont(String name, float size, byte family, boolean bold, boolean italic, byte underline,
                    boolean strikeout, boolean shadow, boolean outline) {
        this(name, size, (byte) 0x7F, bold, italic, underline, strikeout, (byte) 0);
        this.family = family;
        this.shadow = shadow;
        this.outline = outline;
    }

    public CellFont copy() {
        CellFont f = new CellFont(name, size, colorIndex, bold, italic, underline, strikeout, script, charset);
        f.family = family;
        f.outline = outline;
        f.shadow = shadow;
        f.rgb = rgb;
        return f;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public int getIndex() { return index; }
    public String getName() { return name; }
    public String getFontName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getSize() { return size; }
    /** The size in pixels at the given zoom, at the resolution of the sheet model. */
    public float getSize(float zoom) {
        return size * com.tf.spreadsheet.doc.util.TwipsConverter.twipsPerInch / 72f * zoom;
    }

    /** The size of the font in pixels at the given zoom. */
    public static float getZoomedSize(CellFont font, float zoom) {
        return font.getSize(zoom);
    }
    public void setSize(float size) { this.size = size; }
    public byte getColorIndex() { return colorIndex; }
    public void setColorIndex(byte index) { colorIndex = index; }
    public byte getColor() { return colorIndex; }
    public void setColor(byte index) { colorIndex = index; }
    public int getRgb() { return rgb; }
    public void setRgb(int rgb) { this.rgb = rgb; }
    public boolean isBold() { return bold; }
    public void setBold(boolean b) { bold = b; }
    /** 700 for bold, 400 for normal. */
    public int getWeight() { return bold ? 700 : 400; }
    public boolean isItalic() { return italic; }
    public void setItalic(boolean b) { italic = b; }
    public byte getUnderline() { return underline; }
    public void setUnderline(byte u) { underline = u; }
    public boolean isStrikeout() { return strikeout; }
    public void setStrikeout(boolean b) { strikeout = b; }
    public byte getScript() { return script; }
    public byte getEscapement() { return script; }
    public boolean isSuperscript() { return script == 1; }
    public boolean isSubscript() { return script == 2; }
    public void setSuperscript(boolean b) { script = b ? (byte) 1 : (script == 1 ? 0 : script); }
    public void setSubscript(boolean b) { script = b ? (byte) 2 : (script == 2 ? 0 : script); }
    public byte getCharset() { return charset; }
    public byte getCharSet() { return charset; }
    public byte getFamily() { return family; }
    public void setFamily(byte family) { this.family = family; }
    public boolean isOutline() { return outline; }
    public void setOutline(boolean b) { outline = b; }
    public boolean isShadow() { return shadow; }
    public void setShadow(boolean b) { shadow = b; }

    /** The Android typeface style (bold 1, italic 2). */
    public int getStyle() {
        return (bold ? 1 : 0) | (italic ? 2 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellFont)) {
            return false;
        }
        CellFont f = (CellFont) o;
        return name.equals(f.name) && size == f.size && colorIndex == f.colorIndex && bold == f.bold
                && italic == f.italic && underline == f.underline && strikeout == f.strikeout
                && script == f.script && rgb == f.rgb;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Float.floatToIntBits(size) + colorIndex * 7 + (bold ? 1 : 0) + (italic ? 2 : 0);
    }

    @Override
    public String toString() {
        return name + " " + size + (bold ? " bold" : "") + (italic ? " italic" : "");
    }
}
