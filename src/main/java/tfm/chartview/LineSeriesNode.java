package tfm.chartview;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;

import chart.paint.PolylinePainter;
import tfm.stacked.LineSegment;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 This is an abstract superclass for series of which line is the main visual
 representation.
 */
public abstract class LineSeriesNode extends ChartNode {

  // a list of LineSegment entries, one per line
  ArrayList points = new ArrayList();

  public LineSeriesNode(Node node, ChartNode chartNode) {
    super(node, chartNode);
    visitor = new PolylinePainter(this);
  }

  /**
   * Each segment carries the series index it belongs to.
   */
  protected void addRect(int index, double x0, double y0, double x1, double y1) {
    LineSegment s = new LineSegment(index, x0, y0, x1, y1);
    points.add(s);
  }

  protected void addPoints(int index, Point2D point1, Point2D point2) {
    LineSegment s = new LineSegment(index, point1, point2);
    points.add(s);
  }

  public abstract LineFormatRec getLineFormatRec();

  /**
   * Subclasses call this before rebuilding so segments do not pile up across updates.
   */
  protected void clear() {
    points.clear();
  }

  /**
   * Returns the live list, so later clear and add calls are visible to callers.
   */
  public ArrayList getPoints() {
    return points;
  }
}
