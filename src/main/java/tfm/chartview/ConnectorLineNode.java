/*
 * Builds the connector segments that SubPolylinePainter draws, storing them through the inherited
 * addRect and addPoints. Each update clears the list and picks a layout from the parent series
 * group's chart style. Style 15 joins two corner points of a pie arc to the extremes of the plot
 * area's invisible markers. Style 1 joins each series' marker to its marker in the next category,
 * and other styles leave the list empty. The parent must be a SeriesGroupNode.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;

import chart.paint.SubPolylinePainter;

import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class ConnectorLineNode extends LineSeriesNode {

  public ConnectorLineNode(Node node, ChartNode seriesGroupNode) {
    super(node, seriesGroupNode);
    visitor = new SubPolylinePainter(this);
  }

  /**
   * When the arc's start point lies right of its centre, the result is the arc's end point;
   * otherwise it is the top-centre point (centre x, smallest y). For example, start x 120 with
   * centre x 100 picks the end point.
   */
  private Point2D getMinCorner(Arc2D arc) {
    final double min_x, min_y;

    if (arc.getStartPoint().getX() > arc.getCenterX()) {
      min_x = arc.getEndPoint().getX();
      min_y = arc.getEndPoint().getY();
    } else {
      min_x = arc.getCenterX();
      min_y = arc.getMinY();
    }
    return new Point2D.Double(min_x, min_y);
  }

  /**
   * The list must be non-empty, since its first element decides the pie case. For pies, the last
   * arc containing 90 degrees gives its centre x and smallest y, or (0, 0) when there is none.
   * Otherwise x is the first shape's left edge and y the smallest top, so tops 40, 25 and 60 give
   * 25.
   */
  private Point2D getMinPoint(ArrayList plots) {
    double min_x = 0.0;
    double min_y;
    boolean isPieChart = plots.get(0) instanceof PieShapeView;
    int size = plots.size();
    if (isPieChart) {
      Arc2D arc = null;
      for (int i = 0; i < size; i++) {
        ShapeView rect = (ShapeView) plots.get(i);
        arc = ((Arc2D) rect.getShape()).containsAngle(90.0) ? ((Arc2D) rect.getShape()) : arc;
        if (((Arc2D) rect.getShape()).containsAngle(270.0)) ;
      }
      if (arc != null) {
        min_x = arc.getCenterX();
        min_y = arc.getMinY();
      } else {
        min_y = 0.0d;
      }
    } else {
      ShapeView  rect2 = (ShapeView) plots.get(0);
      min_x = rect2.getShape().getBounds().x;
      min_y = rect2.getShape().getBounds().y;

      // find the smallest y of the rectangles
      for (int i = 1; i < size; i++) {
        ShapeView rect = (ShapeView) plots.get(i);
        min_y = min_y > (rect.getBounds().y) ? (rect.getBounds().y) : min_y;
      }
    }
    return new Point2D.Double(min_x, min_y);
  }

  /**
   * Mirrors getMinCorner: the start point when it lies right of the centre, otherwise the
   * bottom-centre point (centre x, largest y).
   */
  private Point2D getMaxCorner(Arc2D ram) {
    final double max_x, max_y;
    if (ram.getStartPoint().getX() > ram.getCenterX()) {
      max_x = ram.getStartPoint().getX();
      max_y = ram.getStartPoint().getY();
    } else {
      max_x = ram.getCenterX();
      max_y = ram.getMaxY();
    }
    return new Point2D.Double(max_x, max_y);

  }

  /**
   * For pies, the last arc containing 270 degrees gives its centre x and largest y, or (0, 0) when
   * there is none. Otherwise y is the largest bottom edge, so bounds y 10 height 30 and y 20
   * height 40 give 60.
   */
  private Point2D getMaxPoint(ArrayList plots) {
    double max_x = 0.0;
    double max_y;
    boolean isPieChart = plots.get(0) instanceof PieShapeView;
    int size = plots.size();
    if (isPieChart) {
      Arc2D arc = null;
      for (int i = 0; i < size; i++) {
        ShapeView rect = (ShapeView) plots.get(i);
        if (((Arc2D) rect.getShape()).containsAngle(90.0)) ;
        arc = ((Arc2D) rect.getShape()).containsAngle(270.0) ? ((Arc2D) rect.getShape()) : arc;

      }
      if (arc != null) {
        max_x = arc.getCenterX();
        max_y = arc.getMaxY();
      } else {
        max_y = 0.0d;
      }
    } else {
      max_x = ((ShapeView) plots.get(0)).getBounds().x;
      int y1 = ((ShapeView) plots.get(0)).getBounds().y;
      max_y = ((ShapeView) plots.get(0)).getBounds().height + y1;

      // find the largest bottom edge of the rectangles
      for (int i = 1; i < size; i++) {
        ShapeView rect = (ShapeView) plots.get(i);
        if (max_y < rect.getBounds().y + rect.getBounds().height) {
          int y2 = rect.getBounds().y;
          max_y = rect.getBounds().height + y2;
        }
      }

    }
    return new Point2D.Double(max_x, max_y);
  }


  private boolean isStacked() {
    return ((SeriesGroupNode) getParent()).getChartStyle() == 15;
  }

  private boolean isLinear() {
    return ((SeriesGroupNode) getParent()).getChartStyle() == 1;
  }

  private void buildArcLines() {
    SeriesGroupNode seriesGroup = (SeriesGroupNode) getParent();
    ScaleNode scale = seriesGroup.getPlotAreaNode();
    // Looks up series 0's marker at the index equal to the category count; without it, no lines
    // are built.
    PieShapeView pie = (PieShapeView) scale.findMarker(0,
      seriesGroup.getCategoryCount());
    if (pie == null) {
      return;
    }

    // collect the markers that are not visible
    ArrayList points = new ArrayList();

    int childIndex = scale.childCount();
    for (int i = 0; i < childIndex; i++) {
      BaseDataView marker = (BaseDataView) scale.getChild(i);
      if (!marker.isVisible()) {
        points.add(marker);
      }
    }

    int size = points.size();
    if (size == 0) {
      return;
    }

    Arc2D arc = (Arc2D) pie.getShape();
    Point2D minStart = getMinCorner(arc);
    Point2D minEnd = getMaxCorner(arc);
    Point2D maxStart = getMinPoint(points);
    Point2D maxEnd = getMaxPoint(points);

    addPoints(-1, minStart, maxStart);
    addPoints(-1, minEnd, maxEnd);

  }

  private void buildRectLines() {
    SeriesGroupNode seriesGroup = (SeriesGroupNode) getParent();
    ScaleNode scale = seriesGroup.getPlotAreaNode();
    int numberOfPoints = seriesGroup.getCategoryCount();
    int numberOfSereis = seriesGroup.getSeriesCount();
    // Stops one short of the category count because each step pairs an index with index + 1, so
    // four categories give pairs 0-1, 1-2 and 2-3 per series.
    for (int index = 0; index < numberOfPoints - 1; index++) {
      for (int j = 0; j < numberOfSereis; j++) {
        BaseDataView marker1 = scale.findMarker(j, index);
        BaseDataView marker2 = scale.findMarker(j, index + 1);
        if (marker1 == null || marker2 == null) {
          continue;
        }
        Rectangle source = marker1.getBounds();
        Rectangle target = marker2.getBounds();
        // add series
        if (seriesGroup.isHorizontalBar()) {
          addRect(j, source.x + source.width,
            source.y, target.x + target.width,
            target.y + target.height);
        } else {
          addRect(j, source.x + source.width,
            source.y, target.x,
            target.y);
        }
      }
    }
  }

  public void update() {
    // Clearing first keeps repeated updates from piling up old segments.
    clear();
    if (isStacked()) {
      buildArcLines();
    } else if (isLinear()) {
      buildRectLines();
    }
  }

  @Override
  public LineFormatRec getLineFormatRec() {
    return ((ChartFormatDoc) getLineFormat()).seriesLines.lineFormat;
  }


}
