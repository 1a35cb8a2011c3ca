package tfm.chartxml;

/**
 * A set of properties that can be reset.
 */
public class ResettableProperties {
    public int count;
    public boolean locked;
    public short width;
    public boolean merged;
    public byte alignment;
    public boolean wrapped;
    public boolean shrink;
    public short indent;
    public int offset;
    public int index;

    protected ResettableProperties() {}

    /**
     * Sets width, alignment, indent and index to -1, offset to 0 and the flags to false. count is
     * left as it is.
     */
    public void reset() {
        locked = false;
        width = -1;
        merged = false;
        alignment = -1;
        wrapped = false;
        shrink = false;
        indent = -1;
        offset = 0;
        index = -1;
    }
}
