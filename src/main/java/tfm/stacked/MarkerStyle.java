package tfm.stacked;

/**
 * The marker that a series draws when its own marker format is automatic: its type, size (in
 * twips) and the chart colors of its border and interior.
 */
public class MarkerStyle {

    private final short type;
    private final short foreColorIndex;
    private final short backColorIndex;

    public MarkerStyle(short type, short foreColorIndex, short backColorIndex) {
        this.type = type;
        this.foreColorIndex = foreColorIndex;
        this.backColorIndex = backColorIndex;
    }

    public short getType() { return type; }
    public int getSize() { return 100; }
    public short getForeColorIndex() { return foreColorIndex; }
    public short getBackColorIndex() { return backColorIndex; }
}
