/*
 * Draws the error bars of an ErrorBarView. For each index it joins the start point to the end
 * point, and when the view has end caps it adds a short cap line through the end point. All lines
 * use the view's error line format.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.LineFormatRec;
import java.awt.geom.Point2D;
import tfm.chartview.ChartNode;
import tfm.chartview.ErrorBarView;
import tfm.stacked.LayoutSize;

public class TickPainter
  extends chart.paint.ChartRenderer
{
  public TickPainter(ChartNode node)
  {
    super(node);
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer)
  {
    ErrorBarView errorBarView = (ErrorBarView)this.model;
    Point2D.Float[] endPoints = errorBarView.getEndPoints();
    Point2D.Float[] startPoints = errorBarView.getStartPoints();
    LineFormatRec lineFormatRec = errorBarView.getErrorLineFormat();
    // The count comes from endPoints, so startPoints must be at least as long.
    for (int i = 0; i < endPoints.length; i++)
    {
      renderer.drawLine(startPoints[i].x, startPoints[i].y, endPoints[i].x, endPoints[i].y, lineFormatRec, new LayoutSize());
      if (errorBarView.hasEndCap()) {
        // the end cap runs across the bar
        if ((errorBarView.isReversed()) || (errorBarView.isCategoryAxis())) {
          // The cap runs from 3 below to 4 above the end point, 7 units in all; an end at y 50
          // gives a cap from 47 to 54. Reversed or category-axis bars get a vertical cap, and the
          // others get a horizontal one with the same offsets on x.
          renderer.drawLine(endPoints[i].x, endPoints[i].y - 3.0F, endPoints[i].x, endPoints[i].y + 4.0F, lineFormatRec, new LayoutSize());
        } else {
          renderer.drawLine(endPoints[i].x - 3.0F, endPoints[i].y, endPoints[i].x + 4.0F, endPoints[i].y, lineFormatRec, new LayoutSize());
        }
      }
    }
  }
}
