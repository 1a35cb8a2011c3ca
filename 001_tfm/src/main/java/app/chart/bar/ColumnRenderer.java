package app.chart.bar;

import tfm.chartview.ScaleNode;
import tfm.plot.PlotPoint;

/**
 * Box renderer of 3-D columns: the boxes of {@link Bar3DRenderer}, standing on the category axis.
 */
public class ColumnRenderer extends Bar3DRenderer {

   public ColumnRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }

   /** A box starts at its stack base, else at the value axis crossing. */
   @Override
   public PlotPoint getAltPoint(int seriesIndex, int pointIndex) {
      PlotPoint alt = super.getAltPoint(seriesIndex, pointIndex);
      if (alt == null && getPoint(seriesIndex, pointIndex) != null) {
         alt = getPoint(seriesIndex, pointIndex).copy();
         if (isRadial()) {
            alt.setX(getMinPoint().getX());
         } else {
            alt.setY(getMinPoint().getY());
         }
      }
      return alt;
   }
}
