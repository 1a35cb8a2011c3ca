/*
 * Draws the leader lines of a pie label node. Each LinePair in the node's shape list supplies
 * Line2D segments, and the first two are stroked with the node's one line format and a fresh
 * default LayoutSize.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.LineFormatRec;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import tfm.chartview.ChartNode;
import tfm.chartview.PieLabelNode;
import tfm.stacked.LayoutSize;
import tfm.stacked.LinePair;

public class LineListPainter
  extends chart.paint.ChartRenderer
{
  public LineListPainter(ChartNode node)
  {
    super(node);
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer)
  {
    PieLabelNode pieLabelNode = (PieLabelNode)this.model;
    LineFormatRec lineFormatRec = pieLabelNode.getLineFormatRec();
    ArrayList linePairs = pieLabelNode.getShapes();
    int i = linePairs.size();
    for (int j = 0; j < i; j++)
    {
      // Every pair's array must hold at least two lines; entries past index 1 are ignored, and an
      // empty list draws nothing.
      Line2D[] lines = ((LinePair)linePairs.get(j)).getLines();
      
      renderer.drawStyledLine(lines[0], lineFormatRec, new LayoutSize());
      renderer.drawStyledLine(lines[1], lineFormatRec, new LayoutSize());
    }
  }
}
