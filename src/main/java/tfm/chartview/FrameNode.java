/*
 * Draws the plot-area frame through AxisPainter, but only when the parent ChartGroupView reports a
 * single axis. getFrame returns the chart group document's plot-area frame, or the grandparent
 * ChartGroupNode's frame when that is null.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;

import chart.paint.AxisPainter;

public class FrameNode extends ChartNode {

  public FrameNode(Node node, ChartNode chartNode) {
    super(node, chartNode);
    visitor = new AxisPainter(this);
  }

  private ChartGroupView getChartGroup() {
    return (ChartGroupView) getParent();
  }

  @Override
  public void render(app.chart.view.ChartRenderer renderer) {
    if (getChartGroup().isSingleAxis()) {
      super.render(renderer);
    }
  }

  public FrameDoc getFrame() {
    FrameDoc frameAttr = ((ChartGroupDoc) getLineFormat()).plotAreaFrame;
    return frameAttr == null ? ((ChartGroupNode) getParent().getParent()).getFrame() : frameAttr;
  }

}
