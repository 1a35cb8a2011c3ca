package tfm.stacked;

/**
 * The line that an element draws when its own line format is automatic: its weight (-1 hairline
 * to 2 thick), dash pattern (0 solid, 5 none) and chart color.
 */
public class LayoutSize {

    private final short weight;
    private final short pattern;
    private final int colorIndex;

    /** A thin solid black line. */
    public LayoutSize() {
        this((short) 0, 0);
    }

    public LayoutSize(short weight, int colorIndex) {
        this.weight = weight;
        this.pattern = 0;
        this.colorIndex = colorIndex;
    }

    public short getWeight() { return weight; }
    public short getPattern() { return pattern; }
    public int getColorIndex() { return colorIndex; }
}
