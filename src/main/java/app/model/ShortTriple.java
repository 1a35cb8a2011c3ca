/*
 * Holds a code, flags and an extra short, and the flags also serve as a font index through
 * getFontIndex and setFontIndex.
 */
package app.model;

public class ShortTriple {
    private short code;
    private short flags;
    private short extra;

    /**
     * This two-argument constructor leaves extra at 0.
     */
    public ShortTriple(short code, short flags) {
        this.code = code;
        this.flags = flags;
    }

    public ShortTriple(short code, short extra, short flags) {
        this.code = code;
        this.extra = extra;
        this.flags = flags;
    }

    public final short getCode() {
        return code;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final short getFlags() {
        return flags;
    }

    @Override
    public Object clone() {
        // Builds a new instance from all three fields instead of calling Object.clone.
        return new ShortTriple(code, extra, flags);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShortTriple)) {
            return false;
        }
        ShortTriple t = (ShortTriple) obj;
        // Equality uses only code and flags, so two triples that differ only in extra are equal,
        // which matches hashCode.
        return code == t.getCode() && flags == t.getFlags();
    }

    @Override
    public int hashCode() {
        // For example, code 2 and flags 3 give 31*2+3 = 65.
        return 31 * code + flags;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Strun[c:");
        buf.append(code);
        buf.append(",f:");
        buf.append(flags);
        buf.append("]");
        return buf.toString();
    }

    /** The font index of a text run (a run is start position and font index). */
    public final short getFontIndex() {
        return flags;
    }

    public final void setFontIndex(short fontIndex) {
        this.flags = fontIndex;
    }
}
