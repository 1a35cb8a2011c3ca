package tfm.stacked;

import java.awt.geom.Line2D;

/**
 * A leader line of a pie label: from the slice's centre to its edge, and on to the label.
 */
public class LinePair {

    private final Line2D[] lines;

    public LinePair(double x1, double y1, double x2, double y2, double x3, double y3) {
        lines = new Line2D[] {new Line2D.Double(x1, y1, x2, y2), new Line2D.Double(x2, y2, x3, y3)};
    }

    public Line2D[] getLines() {
        return lines;
    }
}
