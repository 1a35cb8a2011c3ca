/*
 * Paints the small sample shape of a series style node, choosing by the node's resolved kind byte.
 * Kinds 0 and 2 fill and outline the node's bounds or an ellipse framed by them. Kind 1 draws a
 * horizontal line plus a centred marker, kind 3 draws only that line, and kind 4 clips to the
 * bounds and strokes them. Other parts are drawn only when their format record passes a visibility
 * check, in which a null or auto record always counts as visible. Any other kind draws nothing.
 */
package chart.paint;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import tfm.chartview.ChartNode;
import tfm.chartview.SeriesStyleNode;

public class SeriesShapePainter
  extends chart.paint.ChartRenderer
{
  /**
   * This ellipse is shared by all instances, and its frame is reset to the node's bounds before
   * each kind-2 paint, so its starting values never reach the renderer.
   */
  private static final Ellipse2D.Float markerCircle = new Ellipse2D.Float(1.0F, 1.0F, 1.0F, 1.0F);
  
  public SeriesShapePainter(ChartNode node)
  {
    super(node);
  }
  
  private void paintShape(app.chart.view.ChartRenderer renderer, SeriesStyleNode seriesStyleNode, AreaFormatRec areaFormatRec, LineFormatRec lineFormatRec, MarkerFormatRec markerFormatRec, FillEffectFormat fillEffectFormat)
  {
    byte kind = seriesStyleNode.getResolvedKind();
    switch (kind)
    {
    case 2: 
    case 0: 
      // Kind 2 skips isShapeVisible; only kind 0 consults it before filling.
      if (kind == 2)
      {
        markerCircle.setFrame(seriesStyleNode.getBounds());
        if (isAreaVisible(areaFormatRec)) {
          renderer.paintFill(markerCircle, areaFormatRec, fillEffectFormat, seriesStyleNode.getMarkerSize());
        }
        if (isLineVisible(lineFormatRec)) {
          renderer.drawStyledLine(markerCircle, lineFormatRec, seriesStyleNode.createMarkerSpec());
        }
      }
      else
      {
        if ((isAreaVisible(areaFormatRec)) && (isShapeVisible(seriesStyleNode))) {
          renderer.paintFill(seriesStyleNode.getBounds(), areaFormatRec, fillEffectFormat, seriesStyleNode.getMarkerSize());
        }
        if (isLineVisible(lineFormatRec)) {
          renderer.drawStyledLine(seriesStyleNode.getBounds(), lineFormatRec, seriesStyleNode.createMarkerSpec());
        }
      }
      break;
    case 3: 
      if (isLineVisible(lineFormatRec)) {
        // The line spans the full width at the vertical centre; for example, x 10, width 20 and
        // centre y 5 draw from (10,5) to (30,5).
        renderer.drawLine(seriesStyleNode.getX(), seriesStyleNode.getCenterY(), seriesStyleNode.getX() + seriesStyleNode.getWidth(), seriesStyleNode.getCenterY(), lineFormatRec, seriesStyleNode.createMarkerSpec());
      }
      break;
    case 1: 
      if (isLineVisible(lineFormatRec)) {
        renderer.drawLine(seriesStyleNode.getX(), seriesStyleNode.getCenterY(), seriesStyleNode.getX() + seriesStyleNode.getWidth(), seriesStyleNode.getCenterY(), lineFormatRec, seriesStyleNode.createMarkerSpec());
      }
      if (isMarkerVisible(markerFormatRec)) {
        // The marker sits at the node's centre and comes after the line, so it paints on top.
        renderer.drawMarker(new Point2D.Double(seriesStyleNode.getCenterX(), seriesStyleNode.getCenterY()), false, markerFormatRec, seriesStyleNode.createStyleKey());
      }
      break;
    case 4: 
      Rectangle rectangle = seriesStyleNode.getBounds();
      // Kind 4 strokes without any visibility check, and the clip is set first so no part of the
      // stroke lands outside the bounds.
      renderer.clipTo(rectangle);
      renderer.drawStyledLine(rectangle, lineFormatRec, seriesStyleNode.createMarkerSpec());
      
      break;
    }
  }
  
  private boolean isAreaVisible(AreaFormatRec areaFormatRec)
  {
    // A non-auto record with pattern 0 hides the fill; any other pattern, an auto record or a null
    // record fills.
    return (areaFormatRec == null) || (areaFormatRec.auto) || ((!areaFormatRec.auto) && (areaFormatRec.pattern != 0));
  }
  
  private boolean isLineVisible(LineFormatRec lineFormatRec)
  {
    // For lines the hiding value is pattern 5 rather than 0, and again only a non-auto record can
    // be hidden.
    return (lineFormatRec == null) || (lineFormatRec.auto) || ((!lineFormatRec.auto) && (lineFormatRec.pattern != 5));
  }
  
  private boolean isMarkerVisible(MarkerFormatRec markerFormatRec)
  {
    // A non-auto marker record with markerType 0 is not drawn.
    return (markerFormatRec == null) || (markerFormatRec.auto) || ((!markerFormatRec.auto) && (markerFormatRec.markerType != 0));
  }
  
  private boolean isShapeVisible(SeriesStyleNode seriesStyleNode)
  {
    // Only type 2 is checked, against its marker format; every other type is visible.
    return seriesStyleNode.getType() == 2 ? seriesStyleNode.getMarkerFormat() == null || !seriesStyleNode.getMarkerFormat().hidden : true;
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer)
  {
    SeriesStyleNode seriesStyleNode = (SeriesStyleNode)this.model;
    paintShape(renderer, seriesStyleNode, seriesStyleNode.getAreaFormat(), seriesStyleNode.getLineFormatRec(), seriesStyleNode.getMarkerFormat(), seriesStyleNode.getFillFormat());
  }
}
