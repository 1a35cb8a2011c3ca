package writer.border;

/**
 * One text decoration line (underline, strike, border under a run) to draw: where, its kind and
 * thickness, its colours, and the effects of the text it decorates.
 */
public class BorderSpec {
    /** Position and length in pixels. */
    public float x;
    public float y;
    public float width;
    /** The font size of the text, in points; the line's thickness follows from it. */
    public float height;
    /** The kind of line (see BorderDrawer). */
    public int type;
    public int color;
    public int fontColor;
    public boolean bold;
    public boolean italic;
    public boolean outline;
    public boolean shadow;
    public boolean emboss;
    public boolean engrave;
}
