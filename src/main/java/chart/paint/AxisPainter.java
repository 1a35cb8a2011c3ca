/*
 * Paints a plot frame in two separate calls: renderFrame fills the frame node's bounds, and
 * renderOverlay strokes its rectangle outline with the frame's line format.
 */
package chart.paint;

import com.tf.cvchart.doc.FrameDoc;
import tfm.chartview.ChartNode;
import tfm.chartview.FrameNode;
import tfm.stacked.LayoutSize;

public class AxisPainter
  extends chart.paint.ChartRenderer
{
  public AxisPainter(ChartNode node)
  {
    super(node);
  }
  
  @Override
  public void renderFrame(app.chart.view.ChartRenderer renderer)
  {
    FrameNode frameNode = (FrameNode)this.model;
    FrameDoc frameDoc = frameNode.getFrame();
    if (frameDoc != null) {
      renderer.paintFill(frameNode.getBounds(), frameDoc.areaFormat, frameDoc.fillEffect, 39);
    } else {
      renderer.paintFill(frameNode.getBounds(), null, null, 57);
    }
  }
  
  @Override
  public void renderOverlay(app.chart.view.ChartRenderer renderer)
  {
    FrameNode frameNode = (FrameNode)this.model;
    FrameDoc frameDoc = frameNode.getFrame();
    // The outline needs the frame's line format, so a missing frame means no border.
    if (frameDoc != null) {
      renderer.drawRectLine(frameNode.getBounds(), false, frameDoc.lineFormat, new LayoutSize());
    }
  }
}
