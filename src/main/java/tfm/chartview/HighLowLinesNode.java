/*
 * Builds one high-low line per data point of the parent series group's model. Each point's upper
 * and lower values go through the transform of the ChartGroupView three levels up into screen
 * coordinates and are stored with addRect from LineSeriesNode. The line style comes from the chart
 * format's high-low lines record.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.geom.Point2D;

import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.stacked.DataModel;

public class HighLowLinesNode extends LineSeriesNode {

    public HighLowLinesNode(Node doc, ChartNode parent) {
        super(doc, parent);
    }

    public void update() {
        clear();

        DataModel model = ((SeriesGroupNode) getParent()).getModel();
        // The parent must be a SeriesGroupNode and the node three levels up a ChartGroupView, or
        // these casts fail.
        ChartGroupView groupView = (ChartGroupView) getParent().getParent().getParent();
        ChartTransform chart = groupView.getTransform();
        int series = 0;
        int m = model.getPointCount();

        ScaleNode scaleView = ((SeriesGroupNode) getParent()).getPlotAreaNode();
        for (int i = series; i < series + m; ++i) {
            PlotPoint astv = scaleView.getLeftRange(0, i);

            // A missing value for the point is replaced by 0.0 before it goes to the transform.
            Double start = model.getValue((byte) 1, 0, i);
            if (start == null) {
                start = 0.0;
            }
            PlotPoint o1 = chart.toPlotPoint(start, 0.0, model.getUpperValue(i), true, false);
            PlotPoint o2 = chart.toPlotPoint(start, 0.0, model.getLowerValue(i), true, false);
            Point2D pt1 = chart.toScreen(o1);
            Point2D pt2 = chart.toScreen(o2);
            Point2D pt4 = chart.toScreen(astv);

            double x = pt4.getX();
            double y1 = Math.min(pt1.getY(), pt1.getY());
            double y2 = pt4.getX();
            double y3 = pt2.getY();

            addRect(-1, x, y1, y2, y3);
        }
    }

    @Override
    public LineFormatRec getLineFormatRec() {
        return ((ChartFormatDoc) getLineFormat()).highLowLines.lineFormat;
    }

}
