/*
 * Draws the lines for an AxisTickLayout model in one of three shapes chosen in renderContent. A
 * reversed layout gets a path of segments stepping around each start point, and a log-scale layout
 * gets two-segment step lines. Any other layout gets single straight lines. All three read the
 * layout's point arrays, in which row 0 holds the start points and rows 1 and 2 hold later points
 * on the same line, and all draw with getLineFormat10.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.LineFormatRec;
import java.awt.geom.Point2D;
import tfm.chartview.AxisTickLayout;
import tfm.chartview.ChartNode;
import tfm.draw.GeometryUtils;
import tfm.stacked.LayoutSize;

public class RadarPainter extends chart.paint.ChartRenderer {
  public RadarPainter(ChartNode node) {
    super(node);
  }
  
  private void drawSegment(app.chart.view.ChartRenderer renderer, LineFormatRec lineFormatRec, Point2D from, Point2D to) {
    renderer.drawSegment(from, to, lineFormatRec, new LayoutSize());
  }
  
  private void drawRadial(app.chart.view.ChartRenderer renderer, Point2D[][] points, int radius, int segmentCount, LineFormatRec lineFormatRec) {
    // A null array ends the loop at once; otherwise the length of row 0 sets how many paths are
    // drawn.
    for (int i = 0; points != null && i < points[0].length; i++) {
      Point2D from = points[0][i];
      // walk once around the circle in equal angular steps
      for (int j = 1; j <= segmentCount; j++) {
        // With segmentCount 4 the angles are 90, 180, 270 and 360 degrees, and each segment starts
        // where the last one ended; a segmentCount of 0 or less draws nothing.
        Point2D to = GeometryUtils.rotatePoint(360.0D / segmentCount * j, points[0][i], radius);
        drawSegment(renderer, lineFormatRec, from, to);
        from = to;
      } 
    } 
  }
  
  private void drawSeriesLines(app.chart.view.ChartRenderer renderer, Point2D[][] points, LineFormatRec lineFormatRec) {
    // Row 1 must be at least as long as row 0.
    for (int i = 0; points != null && i < points[0].length; i++)
      drawSegment(renderer, lineFormatRec, points[0][i], points[1][i]); 
  }
  
  private void drawStepLines(app.chart.view.ChartRenderer renderer, Point2D[][] points, LineFormatRec lineFormatRec) {
    // Each line joins row 0 to row 1 and then row 1 to row 2, so all three rows need an entry at
    // i.
    for (int i = 0; points != null && i < points[0].length; i++) {
      drawSegment(renderer, lineFormatRec, points[0][i], points[1][i]);
      drawSegment(renderer, lineFormatRec, points[1][i], points[2][i]);
    } 
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer) {
    AxisTickLayout axisTickLayout = (AxisTickLayout)this.model;
    // A hidden layout draws nothing, and its points are never read.
    if (!axisTickLayout.isLayoutVisible())
      return; 
    Point2D[][] points = axisTickLayout.getPoints();
    if (axisTickLayout.isReversed()) {
      // getLabelCount is passed as the radius and getRotation as the segment count.
      drawRadial(renderer, points, axisTickLayout.getLabelCount(), axisTickLayout.getRotation(), axisTickLayout.getLineFormat10());
    } else if (axisTickLayout.isLogScale()) {
      drawStepLines(renderer, points, axisTickLayout.getLineFormat10());
    } else {
      drawSeriesLines(renderer, points, axisTickLayout.getLineFormat10());
    } 
  }
}
