package chart.projection;

/**
 * Where the labels of a bar chart's points go (above, below or inside their bars) and the value
 * range of each category.
 */
public class LabelLayout {

    private final byte[][] flags;
    private final double[] lower;
    private final double[] upper;

    public LabelLayout(int categoryCount) {
        flags = new byte[categoryCount][2];
        lower = new double[categoryCount];
        upper = new double[categoryCount];
    }

    /** The label positions of a category: above its positive bars and below its negative ones (-1 none, 0 outside, 1 inside). */
    public void setFlags(int category, byte top, byte bottom) {
        flags[category][0] = top;
        flags[category][1] = bottom;
    }

    /** The position of a point's label: the category's top flag, or its bottom flag when it has none. */
    public byte getFlag(int series, int category) {
        return flags[category][0] >= 0 ? flags[category][0] : flags[category][1];
    }

    public void setLower(int category, double value) { lower[category] = value; }
    public void setUpper(int category, double value) { upper[category] = value; }
    public double getLower(int category) { return lower[category]; }
    public double getUpper(int category) { return upper[category]; }
}
