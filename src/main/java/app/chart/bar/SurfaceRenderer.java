package app.chart.bar;

import tfm.chartview.ScaleNode;

/**
 * Renderer of 3-D surfaces: the series' paths become the cells of a height surface.
 */
public class SurfaceRenderer extends SeriesRenderer {

   public SurfaceRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }

   @Override
   protected void preparePaths() {
      SurfaceShapeBuilder.addHeightShapes(this);
   }
}
