/*
 * Fills the area under each visible series when the chart type is 6, then lets super.render do the
 * rest of the drawing. fillAreas traces a series' non-null points in column order and then runs
 * back through their base points. Each closed path becomes one ShapeView with the series format,
 * added to the data source.
 */
package app.chart.bar;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import tfm.chartview.ScaleNode;
import tfm.chartview.ShapeView;
import tfm.plot.PlotPoint;
import tfm.stacked.DataModel;
import tfm.transform.ChartTransform;

/**
 * Renderer of flat (2-D) lines and areas: a marker a point joined by lines; an area group also
 * fills each series from its line down to its base (the stack below it, or the value axis crossing).
 */
public class BarSeriesRenderer extends ConnectorRenderer {

   public BarSeriesRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }

   /**
    * Uses the stack base when there is an alt point; otherwise it uses the same point moved to the
    * minimum point's y.
    */
   private Point2D basePosition(ChartTransform transform, int series, int point) {
      PlotPoint alt = getAltPoint(series, point);
      if (alt == null) {
         alt = getPoint(series, point).copy();
         alt.setY(getMinPoint().getY());
      }
      return transform.toScreen(alt);
   }

   private void fillAreas() {
      ChartTransform transform = getChartAxes();
      DataModel model = getChartData().getModel();
      for (int i = 0; i < getRowCount(); i++) {
         if (model.isSeriesHidden(i)) {
            continue;
         }
         GeneralPath path = new GeneralPath();
         int first = -1, last = -1;
         for (int j = 0; j < getColumnCount(); j++) {
            if (getPoint(i, j) == null) {
               continue;
            }
            Point2D p = transform.toScreen(getPoint(i, j));
            if (first < 0) {
               path.moveTo((float) p.getX(), (float) p.getY());
               first = j;
            } else {
               path.lineTo((float) p.getX(), (float) p.getY());
            }
            last = j;
         }
         // A series with no points at all adds no shape.
         if (first < 0) {
            continue;
         }
         // Walks back from last to first along the base: points at columns 1, 2 and 4 give p1, p2,
         // p4, then base4, base2, base1, and closePath joins base1 to p1.
         for (int j = last; j >= first; j--) {
            if (getPoint(i, j) != null) {
               Point2D b = basePosition(transform, i, j);
               path.lineTo((float) b.getX(), (float) b.getY());
            }
         }
         path.closePath();
         ShapeView shape = new ShapeView(getChartData().getDataFormat(i, -1), getDataSource());
         shape.configure(i, -1, path);
         getDataSource().addChild(shape);
      }
   }

   @Override
   public void render() {
      if (getChartFormat().getChartType() == 6) {
         fillAreas();
      }
      super.render();
   }
}
