package app.cellrender;

/**
 * Horizontal placement of a text line in a cell; code is the value the line drawing compares.
 */
public enum HAlign {
    LEFT(0), CENTER(1), RIGHT(2);

    public final int code;

    HAlign(int code) {
        this.code = code;
    }

    /**
     * The x of a line of lineWidth in a cell of width: the padding from the left edge, the padding
     * from the right edge, or centred.
     */
    public float getOffset(float width, float lineWidth, float padding) {
        switch (this) {
            case RIGHT:
                return width - lineWidth - padding;
            case CENTER:
                return (width - lineWidth) / 2f;
            default:
                return padding;
        }
    }
}
