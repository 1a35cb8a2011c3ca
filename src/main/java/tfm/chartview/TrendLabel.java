/*
 * Draws a text box whose text is always the equation of its parent trend line. positionAt measures
 * that text with the current style and format, then puts the bounds' top-left corner at the given
 * screen point.
 */
package tfm.chartview;

import com.tf.cvchart.doc.Node;

import java.awt.geom.Point2D;

import app.chart.view.LabelContext;
import chart.paint.BoundsRenderer;
import tfm.props.ShapeProperties;

public class TrendLabel extends TextNode
{
  /** Constructor */
  public TrendLabel(Node root, ChartNode parent)
  {
    super(root, parent);
    this.visitor = new BoundsRenderer(this);
  }

  /*****************************************************************
   * Layout
   ****************************************************************/
  public void positionAt(Point2D point)
  {
    ShapeProperties props;
    LabelContext labelContext;

    props = getTextStyle();
    labelContext = getTextFormat();
    //Size Bounds to the Text
    int itemWidth = labelContext.measureSource(props);
    int itemHeight = labelContext.measureHeight();
    // Width comes from measuring the text with the style and height from the format alone, so the
    // point becomes the corner of the box rather than its centre.
    setBoundsDouble(point.getX(), point.getY(), itemWidth, itemHeight);
  }

 /***************************************************************
  * Accessors
  **************************************************************/
  public TrendLine getTrendLine()
  {
    return (TrendLine) this.getParent();
  }

  @Override
  public String getLabelText()
  {
    return getTrendLine().getEquation();
  }
}
