/*
 * Places a marker at the screen position of each shown data point, then joins each series'
 * markers. buildPoints creates and adds one MarkerView per plotted point. allocateGrids then gives
 * each series either straight segments between neighbouring markers or Bezier curve pieces fitted
 * through each unbroken run of markers. render runs them in that order because the joining step
 * looks markers up by series and point index. The smoother and point buffer are static, so every
 * instance shares them, and they are used only under a lock on the class.
 */
package app.chart.bar;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import tfm.chartview.MarkerView;
import tfm.chartview.ScaleNode;
import tfm.chartview.SeriesGroupNode;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.draw.BezierCurve;
import tfm.stacked.DataModel;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;

public class ConnectorRenderer extends BarLayoutBase {

    private static final BezierCurve smoother = new BezierCurve();
    private static final ArrayList pointBuffer = new ArrayList();

    public ConnectorRenderer(ScaleNode node) {
        super(node);
    }

    /**
     * A missing marker ends a run, and a run is drawn only if it holds at least two markers.
     * Example: markers at 0, 1 and 2, none at 3 and one at 4 give one curve with start 0 and end
     * 2, while marker 4 gets no shape.
     */
    private void connectSeries(int sindex) {
        ScaleNode chart = getDataSource();
        DataModel model = getChartData().getModel();
        int dindex = 0;
        int dcount = model.getPointCount(sindex);
        synchronized (ConnectorRenderer.class) {
        pointBuffer.clear();
        int startPoint = -1, endPoint = 0;
        while (dindex < dcount) {
            MarkerView marker = (MarkerView) chart.findMarker(sindex, dindex);
            // Ends up on the first marker of a run, because a missing marker at this index resets
            // it to -1.
            if (startPoint < 0) {
                startPoint = dindex;
            }

            if (marker == null) {
                if (pointBuffer.size() > 1) {
                    Point2D[] points = toPointArray(pointBuffer);
                    applyPoints(points, sindex, startPoint, endPoint);
                    pointBuffer.clear();
                    startPoint = -1;
                } else {
                    pointBuffer.clear();
                    startPoint = -1;
                }
            } else {
                Point2D position = marker.getPosition();
                pointBuffer.add(position);
                endPoint = dindex;
            }
            dindex++;
        }
        // Flushes a run that reaches the last point.
        if (pointBuffer.size() > 1) {
            Point2D[] points = toPointArray(pointBuffer);
            applyPoints(points, sindex, startPoint, endPoint);
            pointBuffer.clear();
        }
        }
    }

    private void applyPoints(Point2D[] points, int sindex, int start, int end) {
        synchronized (ConnectorRenderer.class) {
            smoother.setPoints(points);

            ScaleNode chart = getDataSource();
            int j = 0;

            // The run's first marker gets no shape. Marker start+1+j gets curve segment j, from
            // buffer point j to j+1, so for start 0 and end 2, markers 1 and 2 get segments 0 and
            // 1. Taking the class lock again inside connectSeries does not block, because Java
            // monitors are reentrant.
            for (int i = start + 1; i <= end; i++, j++) {
                MarkerView marker = (MarkerView) chart.findMarker(sindex, i);
                marker.setShape(smoother.toPath(j, j));
            }
        }
    }

    private Point2D[] toPointArray(ArrayList pointBuffer) {
        int length = pointBuffer.size();
        Point2D[] points = new Point2D[length];
        for (int i = 0; i < length; i++) {
            points[i] = (Point2D) pointBuffer.get(i);
        }
        return points;
    }

    private void connectLines(int sindex) {
        SeriesGroupNode node = getChartData();
        ScaleNode chart = node.getPlotAreaNode();
        DataModel model = node.getModel();
        int dcount = model.getPointCount(sindex);
        // Radar groups take one extra step so that k % dcount wraps to marker 0 and closes the
        // ring: 4 points give the pairs (0,1), (1,2), (2,3) and (3,0). A pair with a missing
        // marker is skipped, and each segment is stored on its later marker.
        int dlength = node.isRadarGroup() ? dcount + 1 : dcount;

        for (int k = 1; k < dlength; k++) {
            MarkerView pred = (MarkerView) chart.findMarker(sindex, k - 1);
            MarkerView succ = (MarkerView) chart.findMarker(sindex, k % dcount);
            
            if (pred == null || succ == null) continue;
            Line2D line = new Line2D.Float(pred.getPosition(), succ.getPosition());
            succ.setShape(line);
        }
    }

    private void allocateGrids() {
        final int length = getChartData().getSeriesCount();
        boolean hasPlotArea = getChartData().isRadarGroup();

        for (int i = 0; i < length; i++) {
            // Radar groups always get straight segments; other series get curves only when
            // isLineVisible reports a smoothed line.
            if (hasPlotArea || !isLineVisible(i)) {
                connectLines(i);
            } else {
                connectSeries(i);
            }
        }
    }

    private boolean isLineVisible(int seriesIndex) {
        DataFormatDoc form = getChartData().getDataFormat(seriesIndex, -1);
        boolean isVisible = false;

        // Uses the series-level format (point index -1) when it has a line format, and otherwise
        // the group's default data format. The result is true only when that format's series
        // format is smoothed.
        if (form.lineFormat != null) {
            isVisible = (form.serFmt != null && form.serFmt.isSmoothed());
        } else {
            ChartFormatDoc format = (ChartFormatDoc) getChartData().getLineFormat();
            form = format.dataFormat;
            if (form != null && form.lineFormat != null) {
                isVisible = (form.serFmt != null && form.serFmt.isSmoothed());
            }
        }

        return isVisible;
    }

    protected void buildPoints() {
        ChartTransform transform = getChartAxes();
        DataModel model = getChartData().getModel();
        int rows = getRowCount();

        for (int i = 0; i < rows; i++) {
            if (model.isLineHidden(i)) {
                continue;
            }
            int lengthj = model.getPointCount(i);

            for (int j = 0; j < lengthj; j++) {
                if (model.isPointHidden(i, j)) {
                    continue;
                }
                // When a secondary axis is on, zero values get no marker, which also breaks a
                // curve run in connectSeries.
                if (isSecondaryAxisEnabled() && model.getValue(i, j) == 0) {
                    continue;
                }

                PlotPoint cand = getPoint(i, j);
                if (cand == null) {
                    continue;
                }

                Point2D candidate = transform.toScreen(cand);
                MarkerView view = new MarkerView(getChartData().getDataFormat(i, j), getDataSource());
                view.setPointIndex(i);
                view.setSeriesIndex(j);
                view.setPosition(candidate);
                getDataSource().addAndUpdate(view);
            }
        }
    }

    @Override
    public void render() {
        buildPoints();
        allocateGrids();
    }

}
