/*
 * Paints a title text node through three overridden methods. renderFrame fills the frame area,
 * adding a border first when the node has a background. renderContent lays out the text, and
 * renderOverlay strokes the frame outline. Both frame methods do nothing when the frame is null.
 * getLineFormat hands callers the same line format that the outline uses.
 */
package chart.paint;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import java.awt.Rectangle;
import tfm.chartview.ChartNode;
import tfm.chartview.TextNode;
import tfm.props.ShapeProperties;
import app.chart.view.LabelContext;
import tfm.stacked.LayoutSize;

public class TitlePainter
  extends chart.paint.ChartRenderer
{
  public TitlePainter(ChartNode node)
  {
    super(node);
  }
  
  public LineFormatRec getLineFormat()
  {
    TextNode textNode = (TextNode)this.model;
    TextDoc textDoc = (TextDoc)textNode.getDoc();
    // Unlike the render methods, this has no null check, so TextDoc.frame must be set before it is
    // called.
    return textDoc.frame.lineFormat;
  }
  
  @Override
  public void renderFrame(app.chart.view.ChartRenderer renderer)
  {
    TextNode textNode = (TextNode)this.model;
    FrameDoc frameDoc = textNode.getFrame();
    if (frameDoc != null)
    {
      Rectangle rectangle = textNode.getBounds();
      if (textNode.hasBackground()) {
        // The border is painted before the fill over the same rectangle.
        renderer.paintBorder(rectangle, frameDoc.areaFormat, frameDoc.lineFormat, frameDoc.fillEffect);
      }
      renderer.paintFill(rectangle, frameDoc.areaFormat, frameDoc.fillEffect, 39);
    }
  }
  
  @Override
  public void renderContent(app.chart.view.ChartRenderer renderer)
  {
    TextNode textNode = (TextNode)this.model;
    ShapeProperties shapeProperties = textNode.getTextStyle();
    
    // The text style is set from the node and the renderer first, because prepare reads it along
    // with the label bounds and the underline flag. The renderer then lays the label out in those
    // same bounds.
    shapeProperties.setOriginY(textNode.getDefaultSize());
    shapeProperties.setScale(textNode.computeFontId());
    shapeProperties.setScale(renderer.getOpacity());
    LabelContext labelContext = textNode.getTextFormat();
    
    labelContext.prepare(shapeProperties, textNode.getLabelBounds(), textNode.isUnderline());
    renderer.layoutLabel(labelContext, textNode.getLabelBounds());
  }
  
  @Override
  public void renderOverlay(app.chart.view.ChartRenderer renderer)
  {
    TextNode textNode = (TextNode)this.model;
    TextDoc textDoc = (TextDoc)textNode.getDoc();
    // This reads the frame from the TextDoc itself, while renderFrame asks the node through
    // getFrame.
    FrameDoc frameDoc = textDoc.frame;
    if (frameDoc != null) {
      renderer.drawStyledLine(textNode.getBounds(), frameDoc.lineFormat, new LayoutSize());
    }
  }
}
