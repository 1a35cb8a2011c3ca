/*
 * Draws a legend entry's text. It sets the node's ShapeProperties from values the node computes
 * and from the renderer's opacity. The node's LabelContext then prepares itself with those
 * properties, the text bounds and the bold flag, and the renderer lays the label out in the same
 * bounds.
 */
package chart.paint;

import tfm.chartview.ChartNode;
import tfm.chartview.LegendTextNode;
import tfm.props.ShapeProperties;
import app.chart.view.LabelContext;

public class LabelPainter
  extends GroupRenderer
{
  public LabelPainter(ChartNode node)
  {
    super(node);
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer)
  {
    LegendTextNode legendTextNode = (LegendTextNode)this.model;
    ShapeProperties shapeProperties = legendTextNode.getTextStyle();
    LabelContext labelContext = legendTextNode.getTextFormat();
    
    shapeProperties.setOriginY(legendTextNode.computeFontStyle());
    shapeProperties.setScale(legendTextNode.computeFontSize());
    shapeProperties.setScale(renderer.getOpacity());
    
    labelContext.prepare(shapeProperties, legendTextNode.getTextBounds(), legendTextNode.isBold());
    renderer.layoutLabel(labelContext, legendTextNode.getTextBounds());
  }
}
