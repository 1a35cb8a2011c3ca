package app.chart.bar;

import tfm.chartview.ScaleNode;

/**
 * Box renderer of 3-D columns: the boxes of {@link Bar3DRenderer}.
 */
public class ColumnRenderer extends Bar3DRenderer {

   public ColumnRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }
}
