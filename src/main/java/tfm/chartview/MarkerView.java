/*
 * Marker view for a single data point. It holds a screen position and a shape, plus a widened copy
 * stroked at width 4. Marker and line formats come from the point's own data format first and
 * otherwise from the default data format of the chart format two levels up. computePosition and
 * getOffset come from PermutationTables lookups, createLayout packs the shape type and offset into
 * a LayoutSize, and drawing goes through a PointPainter visitor.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;

import java.awt.geom.Point2D;
import java.awt.Shape;

import tfm.chart.format.PermutationTables;
import tfm.stacked.LayoutSize;
import chart.paint.PointPainter;

/**
 * Used for points in scatter plots and for markers in line graphs
 */
public class MarkerView extends BaseDataView {

    public MarkerView(Node node, ChartNode parent) {
        super(node, parent);

        visitor = new PointPainter(this);
    }

    public DropLinesNode getMarkerStyle() {
        return ((SeriesGroupNode) getParent().getParent()).getDropLinesNode();
    }

    /**
     * Precedence is the point's own marker format, then the chart default's; the result is null
     * when neither exists.
     */
    public MarkerFormatRec getMarkerFormat() {
        if (((DataFormatDoc) getLineFormat()).markerFormat != null) {
            return ((DataFormatDoc) getLineFormat()).markerFormat;
        } else if (((ChartFormatDoc) getParent().getParent().getLineFormat()).dataFormat == null
                || ((ChartFormatDoc) getParent().getParent().getLineFormat()).dataFormat.markerFormat == null) {
            return null;
        } else {
            return ((ChartFormatDoc) getParent().getParent().getLineFormat()).dataFormat.markerFormat;
        }
    }

    public boolean isLineVisible() {
        DataFormatDoc data = (DataFormatDoc) getLineFormat();
        // A line counts as visible when its format is automatic or its pattern is anything but 5.
        if (data.lineFormat != null)
            return data.lineFormat.auto || data.lineFormat.pattern != 5;
        else {
            // With no line format on the point, the chart default decides; if that also lacks one,
            // the result is true.
            data = ((ChartFormatDoc) getParent().getParent().getLineFormat()).dataFormat;
            return data != null && data.lineFormat != null ? data.lineFormat.auto
                    || data.lineFormat.pattern != 5 : true;
        }
    }

    private Point2D position;
    private Shape shape;
    private Shape transformedShape;
    /**
     * One BasicStroke serves every marker, since the class is immutable; here it only widens
     * shapes in setShape.
     */
    private static final java.awt.BasicStroke shapeTransform = new java.awt.BasicStroke(4.0f);

    public Point2D getPosition() {
        return position;
    }

    public Shape getShape() {
        return shape;
    }

    public LineFormatRec getMarkerLineFormat() {
        return ((DataFormatDoc) getLineFormat()).lineFormat;
    }

    public void setPosition(Point2D point) {
        this.position = point;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        // Rebuilds transformedShape as the outline of the new shape stroked 4 units wide, so
        // shapes must be set through this method to keep the two fields in step.
        transformedShape = shapeTransform.createStrokedShape(shape);
    }

    @Override
    public void renderFrame(app.chart.view.ChartRenderer drawer) {

    }

    @Override
    public int computePosition() {
        short markerType = getMarkerType();

        // Marker types 4, 5 and 9 return a fixed 57 with no table lookup; every other type looks
        // up table 1 by data value, with series index -1 and no overlap.
        if (markerType == 4
                || markerType == 5
                || markerType == 9) {
            return 57;
        } else {
            return (int) PermutationTables.permutedValue((byte) 1, getDataValue(), -1, false);
        }
    }

    @Override
    public int getOffset() {
        SeriesGroupNode series = (SeriesGroupNode) getParent().getParent();

        // For chart styles 4, 8 and 15 the group's overlap flag is always passed, since both
        // ternary branches there make the same call. For other styles the flag counts only when
        // the group has exactly one series.
        switch (series.getChartStyle()) {
            case 4:
            case 8:
            case 15:
            	return series.getSeriesCount()==1? (int)PermutationTables.permutedValue(
                        (byte) 1, getDataValue(), getSeriesIndex(),
                        series.hasOverlap()):(int) PermutationTables.permutedValue(
                        (byte) 1, getDataValue(), getSeriesIndex(),
                        series.hasOverlap());
            default:
                return series.getSeriesCount()==1? (int)PermutationTables.permutedValue(
                        (byte) 1, getDataValue(), getSeriesIndex(),
                        series.hasOverlap()):(int) PermutationTables.permutedValue(
                                (byte) 1, getDataValue(), getSeriesIndex(),
                                false);
        }
    }

    @Override
    public LayoutSize createLayout() {
        // The shape type is the inherited 0 unless a subclass overrides getShapeType.
        return new LayoutSize(getShapeType(), getOffset());
    }
}
