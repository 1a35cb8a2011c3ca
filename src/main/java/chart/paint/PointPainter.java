/*
 * Paints one data point. Its shape is outlined with the marker line format, and then the
 * DropLinesNode returned by getMarkerStyle, if any, renders itself on top.
 */
package chart.paint;

import tfm.chartview.ChartNode;
import tfm.chartview.MarkerView;
import tfm.chartview.DropLinesNode;

public class PointPainter extends chart.paint.ChartRenderer {
  public PointPainter(ChartNode node) {
    super(node);
  }
  
  @Override
  public void render(app.chart.view.ChartRenderer renderer) {
    MarkerView markerView = (MarkerView)this.model;
    java.awt.Shape shape = markerView.getShape();
    // The outline is drawn only when the marker is visible and a shape exists.
    if (markerView.isVisible() && shape != null)
      renderer.drawStyledLine(shape, markerView.getMarkerLineFormat(), markerView.createLayout()); 
    // This runs even when the point is hidden or has no shape.
    DropLinesNode trendNode = markerView.getMarkerStyle();
    if (trendNode != null)
      trendNode.render(renderer); 
  }
}
