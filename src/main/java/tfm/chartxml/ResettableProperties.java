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

    // the state of the row that the sheet reader reads
    public int row;
    public int firstCol;
    public int lastCol;
    public short height;
    public boolean customHeight;
    public boolean hidden;
    public boolean collapsed;
    public boolean customFormat;
    public byte outlineLevel;
    public short styleIndex;

    protected ResettableProperties() {}

    /**
     * Sets width, alignment, indent, index, height, outline level and style index to -1, offset to 0,
     * the column span to empty and the flags to false. count and row are left as they are.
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
        firstCol = Integer.MAX_VALUE;
        lastCol = -1;
        height = -1;
        customHeight = false;
        hidden = false;
        collapsed = false;
        customFormat = false;
        outlineLevel = -1;
        styleIndex = -1;
    }
}
