/*
 * Computes leader lines from data markers to their labels and stores them as LinePair shapes for
 * the LineListPainter set in the constructor. layoutShapes rebuilds the list and adds lines only
 * for pie chart formats with leaders enabled. For each plot area marker it finds the matching
 * label and picks an anchor point on the marker. It then routes a two-segment line to the first
 * side of the label that is clear of that anchor by a margin.
 */
package tfm.chartview;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import chart.paint.LineListPainter;
import tfm.stacked.LinePair;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PieLabelNode extends ChartNode {

    public PieLabelNode(Node doc, ChartNode parent) {
        super(doc, parent);
        shapes = new ArrayList();
        // Replaces the ChartRenderer set by the base constructor.
        visitor = new LineListPainter(this);
    }

    private ArrayList shapes;

    private void addShape(double centerX, double centerY, double sliceCenterX, double sliceCenterY, double labelX, double labelY) {
        shapes.add(new LinePair(centerX, centerY, sliceCenterX, sliceCenterY, labelX, labelY));
    }

    private void clearShapes() {
        shapes.clear();
    }

    public ArrayList getShapes() {
        return shapes;
    }

    public void layoutShapes() {
        clearShapes();
        SeriesGroupNode group = (SeriesGroupNode) getParent();

        ChartFormatDoc chartFormat = (ChartFormatDoc) group.getLineFormat();
        ChartTypeRec chartRec = chartFormat.getChartTypeRec();
        if ((chartRec instanceof PieRec && (((PieRec) chartRec).isLeaders()))) {
            LabelSeries series = group.getFormatNode();
            ScaleNode plotArea = group.getPlotAreaNode();
            int count = plotArea.childCount();
            ChartView cv = group.getRoot().getChartView();
            // The margin is a fiftieth of the chart's shorter side, so a 400 x 300 chart gives
            // 6.0.
            double margin = Math.min(cv.getWidth(), cv.getHeight()) / 50.0;

            for (int i = 0; i < count; ++i) {
                BaseDataView marker = (BaseDataView) plotArea.getChild(i);
                LabelNode label = series.findLabel(marker.getPointIndex(), marker.getSeriesIndex());
                // A marker with no label, or whose label style is 2 or 3, gets no leader line.
                if (label == null || label.getStyle() == 3 || label.getStyle() == 2) {
                    continue;
                }

                double px1, py1;

                if (marker instanceof PieShapeView) {
                    PieShapeView shape = (PieShapeView) marker;
                    // Among pie shapes only segment type 4 is anchored, at the shape's vertex 1;
                    // other segment types are skipped.
                    if (shape.getSegmentType() != 4) {
                        continue;
                    }
                    Point2D p1 = shape.getVertex((byte) 1);
                    px1 = p1.getX();
                    py1 = p1.getY();
                    if (group.is3D()) {
                        double average = AngleMath.normalizeAngle(shape.getEndAngle() + shape.getRadius() / 2.0);
                        if (180.0 < average && average < 360.0) {
                            py1 += shape.getStartAngle();
                        }
                    }
                } else {
                    // A marker that is not a pie shape is anchored at the middle of its right
                    // edge.
                    Rectangle bound1 = marker.getBounds();
                    px1 = bound1.x + bound1.width;
                    py1 = bound1.y + bound1.height / 2.0;
                }
                double px2, py2, px3, py3;
                px2 = label.getX() + label.getWidth();
                py2 = label.getY() + label.getHeight();
                // Sides are tried in the order left, right, top, bottom. px3/py3 is the elbow one
                // margin outside the label and px2/py2 the point on the label's edge. With the
                // anchor at (100, 100), a 40 x 20 label at (150, 80) and margin 6, 144 > 100, so
                // the elbow is (144, 90) and the end (150, 90).
                if (label.getX() - margin > px1) {
                    px3 = label.getX() - margin;
                    px2 = label.getX();
                    py3 = label.getCenterY();
                    py2 = py3;
                } else if ((px2 + margin) < px1) {
                    px3 = px2 + margin;
                    py3 = label.getCenterY();
                    py2 = py3;
                } else if (label.getY() - margin > py1) {
                    py3 = label.getY() - margin;
                    py2 = label.getY();
                    px3 = label.getCenterX();
                    px2 = px3;
                } else if ((py2 + margin) < py1) {
                    py3 = py2 + margin;
                    px3 = label.getCenterX();
                    px2 = px3;
                } else {
                    // When the anchor is within the margin of the label on every side, no line is
                    // drawn.
                    continue;
                }

                // The points are stored in path order: anchor, elbow, then label edge.
                addShape(px1, py1, px3, py3, px2, py2);
            }
        }
    }

    /**
     * Returns null when the chart format has no leader lines document.
     */
    public LineFormatRec getLineFormatRec() {
        ChartLineDoc line = ((ChartFormatDoc) getLineFormat()).leaderLines;
        return line != null ? line.lineFormat : null;
    }

}
