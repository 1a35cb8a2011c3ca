/*
 * Adds nothing to BarSeriesRenderer; all layout and drawing are inherited.
 */
package app.chart.bar;

import tfm.chartview.ScaleNode;

public class StackedBarRenderer extends BarSeriesRenderer {

   public StackedBarRenderer(ScaleNode dataSource0) {
      super(dataSource0);
   }
}
