package app.chart.bar;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import tfm.chartview.ScaleNode;
import tfm.chartview.ShapeView;
import tfm.plot.PlotPoint;
import tfm.transform.ChartTransform;

/**
 * Renderer of flat (2-D) bars: one rectangle a point, from the bar's base (the stack below it, or
 * the value axis crossing) to its value, as thick as the layout's bar width. Columns stand on the
 * category axis; horizontal bars lie along it.
 */
public class RectangleRendererBase extends BarLayoutBase {

   public RectangleRendererBase(ScaleNode scaleNode) {
      super(scaleNode);
   }

   /** The bar's thickness in pixels. */
   protected double getBarThickness() {
      return getChartAxes().toScreenLength(getBarWidth());
   }

   /** The point where the bar starts: its stack base, else the value axis crossing. */
   protected Point2D basePosition(int series, int point) {
      PlotPoint alt = getAltPoint(series, point);
      if (alt != null) {
         return getChartAxes().toScreen(alt);
      }
      PlotPoint base = getPoint(series, point).copy();
      base.setY(getMinPoint().getY());
      return getChartAxes().toScreen(base);
   }

   private void addBar(int series, int point, Rectangle2D rect) {
      ShapeView shape = new ShapeView(getChartData().getDataFormat(series, point), getDataSource());
      shape.configure(series, point, rect);
      getDataSource().addChild(shape);
   }

   /**
    * Horizontal bars: each spans along x from its base to its value, centred on its slot.
    */
   protected void buildPositiveBars() {
      buildBars(true);
   }

   /**
    * Columns: each spans along y from its base to its value, beginning at its slot's x.
    */
   protected void buildNegativeBars() {
      buildBars(false);
   }

   private void buildBars(boolean horizontal) {
      double thickness = getBarThickness();
      for (int col = 0; col < getColumnCount(); col++) {
         for (int row = 0; row < getRowCount(); row++) {
            PlotPoint p = getPoint(row, col);
            if (p == null) {
               continue;
            }
            Point2D value = getChartAxes().toScreen(p);
            Point2D base = basePosition(row, col);
            double length = horizontal ? Math.abs(value.getX() - base.getX()) : Math.abs(value.getY() - base.getY());
            if (length > 0) {
               addBar(row, col, horizontal
                     ? new Rectangle2D.Double(Math.min(value.getX(), base.getX()), value.getY() - thickness, length, thickness)
                     : new Rectangle2D.Double(value.getX(), Math.min(value.getY(), base.getY()), thickness, length));
            }
         }
      }
   }

   @Override
   public void render() {
      if (getChartData().isHorizontalBar()) {
         buildPositiveBars();
      } else {
         buildNegativeBars();
      }
   }
}
