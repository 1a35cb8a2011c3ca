package tfm.stacked;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * One straight piece of a series' line (drop lines, high-low lines, series lines, trendlines).
 */
public class LineSegment {

    private final int seriesIndex;
    private final int pointIndex;
    private final Line2D path;

    public LineSegment(int seriesIndex, double x0, double y0, double x1, double y1) {
        this(seriesIndex, -1, new Line2D.Double(x0, y0, x1, y1));
    }

    public LineSegment(int seriesIndex, Point2D from, Point2D to) {
        this(seriesIndex, -1, new Line2D.Double(from, to));
    }

    private LineSegment(int seriesIndex, int pointIndex, Line2D path) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.path = path;
    }

    public int getSeriesIndex() { return seriesIndex; }

    /** The point the piece belongs to, or -1 for the whole series. */
    public int getPointIndex() { return pointIndex; }

    public Line2D getPath() { return path; }

    public Line2D getShape() { return path; }
}
