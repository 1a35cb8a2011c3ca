package tfm.stacked;

/**
 * The fill and line that an element draws when its own formats are automatic.
 */
public class FillStyle {

    private final LayoutSize lineStyle;
    private final int colorIndex;

    public FillStyle(int lineColor, int fillColor) {
        this((short) 0, lineColor, fillColor);
    }

    public FillStyle(short lineWeight, int lineColor, int fillColor) {
        lineStyle = new LayoutSize(lineWeight, lineColor);
        colorIndex = fillColor;
    }

    /** The fill color. */
    public int getColorIndex() { return colorIndex; }

    public LayoutSize getLineStyle() { return lineStyle; }
}
