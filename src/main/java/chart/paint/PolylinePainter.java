/*
 * Strokes a line series as separate segments. Every LineSegment in the node's point list is drawn
 * in list order with the node's single line format and a fresh default LayoutSize, so later
 * segments paint over earlier ones where they cross. An empty list draws nothing, and
 * SubPolylinePainter reuses this unchanged.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.LineFormatRec;
import java.util.ArrayList;
import tfm.chartview.ChartNode;
import tfm.chartview.LineSeriesNode;
import tfm.stacked.LayoutSize;
import tfm.stacked.LineSegment;

public class PolylinePainter extends chart.paint.ChartRenderer {
  public PolylinePainter(ChartNode node) {
    super(node);
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer) {
    LineSeriesNode lineSeriesNode = (LineSeriesNode)this.model;
    LineFormatRec lineFormatRec = lineSeriesNode.getLineFormatRec();
    ArrayList arrayList = lineSeriesNode.getPoints();
    int i = arrayList.size();
    for (int j = 0; j < i; j++) {
      LineSegment lineSegment = (LineSegment)arrayList.get(j);
      renderer.drawStyledLine(lineSegment.getShape(), lineFormatRec, new LayoutSize());
    } 
  }
}
