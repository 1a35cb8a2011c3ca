/*
 * Draws one marker for every child of the plot area belonging to the palette node's parent series
 * group. The model's parent must be a SeriesGroupNode, and every child of its plot-area ScaleNode
 * must be a MarkerView, or the casts fail. Each marker gets a new MarkerStyle built from the
 * view's marker type, offset and computed position, each narrowed to short.
 */
package chart.paint;

import tfm.chartview.SeriesGroupNode;
import tfm.chartview.ChartNode;
import tfm.chartview.ColorPaletteNode;
import tfm.chartview.MarkerView;
import tfm.chartview.ScaleNode;
import tfm.stacked.MarkerStyle;

public class PointLabelPainter extends chart.paint.ChartRenderer {
  public PointLabelPainter(ChartNode node) {
    super(node);
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer) {
    ColorPaletteNode colorPaletteNode = (ColorPaletteNode)this.model;
    SeriesGroupNode chartGroupNode = (SeriesGroupNode)colorPaletteNode.getParent();
    ScaleNode scaleNode = chartGroupNode.getPlotAreaNode();
    int i = scaleNode.childCount();
    for (int j = 0; j < i; j++) {
      MarkerView markerView = (MarkerView)scaleNode.getChild(j);
      renderer.drawMarker(markerView.getPosition(), markerView.isPlotVisible(), markerView.getMarkerFormat(), new MarkerStyle(markerView.getMarkerType(), (short)markerView.getOffset(), (short)markerView.computePosition()));
    } 
  }
}
