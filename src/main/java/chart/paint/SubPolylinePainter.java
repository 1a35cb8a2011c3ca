/*
 * Paints exactly as PolylinePainter does, adding nothing beyond its constructor.
 */
package chart.paint;

import tfm.chartview.ChartNode;

public class SubPolylinePainter extends PolylinePainter {
  public SubPolylinePainter(ChartNode node) {
    super(node);
  }
}
