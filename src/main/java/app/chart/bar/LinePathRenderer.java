/*
 * Draws each visible series as one closed outline: the screen positions of all its points are
 * joined in order into a single path, which is added as one ShapeView for the whole series (point
 * index -1).
 */
package app.chart.bar;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import tfm.chartview.ScaleNode;
import tfm.chartview.ShapeView;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.stacked.DataModel;

public class LinePathRenderer extends BarLayoutBase {

    public LinePathRenderer(ScaleNode chart) {
        super(chart);
    }

    private void allocateGrids() {
        ChartTransform transform = getChartAxes();
        DataModel model = getChartData().getModel();
        int length = getRowCount();

        for (int i = 0; i < length; i++) {
            if (model.isLineHidden(i)) continue;
            GeneralPath path = new GeneralPath();
            int dlength = model.getPointCount(i);
            if (dlength < 1) continue;
            for (int j = 0; j < dlength; j++) {
                PlotPoint cand = getPoint(i, j);
                Point2D cand2 = transform.toScreen(cand);

                // The first point starts the path and later points extend it. closePath then joins
                // the last point back to the first, so three points give a triangle.
                if (path.getCurrentPoint() == null) {
                    path.moveTo((float) cand2.getX(), (float) cand2.getY());
                } else {
                    path.lineTo((float) cand2.getX(), (float) cand2.getY());
                }
            }
            path.closePath();
            ShapeView view = new ShapeView(getChartData().getDataFormat(i, -1), getDataSource());
            view.configure(i, -1, path);
            getDataSource().addAndUpdate(view);
        }
    }

    @Override
    public void render() {
        allocateGrids();
    }

}
