package com.tf.write.model.struct;

/**
 * The fonts of a run by script: ascii, high ansi, east asian and complex script, the hint that
 * picks between them, and the script type.
 */
public class FontDescriptor implements Cloneable {
    public String ascii;
    public String highAnsi;
    public String eastAsia;
    public String cs;
    public String hint;
    public String scriptType;

    public String getAsciiFont() {
        return ascii;
    }

    public String getHighAnsiFont() {
        return highAnsi;
    }

    public String getEastAsianFont() {
        return eastAsia;
    }

    public String getComplexScriptFont() {
        return cs;
    }

    /** The latin font, the first of ascii and high ansi that is set. */
    public String getPrimaryName() {
        return ascii != null ? ascii : highAnsi;
    }

    /** The east asian font, else the complex script one. */
    public String getSecondaryName() {
        return eastAsia != null ? eastAsia : cs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontDescriptor)) {
            return false;
        }
        FontDescriptor f = (FontDescriptor) o;
        return java.util.Objects.equals(ascii, f.ascii) && java.util.Objects.equals(highAnsi, f.highAnsi)
                && java.util.Objects.equals(eastAsia, f.eastAsia) && java.util.Objects.equals(cs, f.cs)
                && java.util.Objects.equals(hint, f.hint);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(ascii, highAnsi, eastAsia, cs);
    }

    @Override
    public FontDescriptor clone() {
        try {
            return (FontDescriptor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
