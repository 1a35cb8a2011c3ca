package chart.paint;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import tfm.chartview.ChartNode;
import tfm.chartview.DataTableNode;
import tfm.chartview.LegendNode;
import tfm.stacked.FillStyle;

public class LegendPainter
  extends GroupRenderer
{
  public LegendPainter(ChartNode node)
  {
    super(node);
  }
  
  @Override
  public void renderFrame(app.chart.view.ChartRenderer renderer)
  {
    LegendNode legendNode = (LegendNode)this.model;
    LegendDoc legendDoc = (LegendDoc)legendNode.getDoc();
    FrameDoc frameDoc = legendDoc.frame;
    // Inside a data table the frame is drawn with a fresh non-auto line format instead of the
    // document's.
    if ((legendNode.getParent() instanceof DataTableNode))
    {
      FillStyle fillStyle1 = new FillStyle(0, 57);
      // Without a frame document nothing is drawn in this branch.
      if (frameDoc != null)
      {
        // draw with a fresh line format, then put the original one back
        LineFormatRec lineFormatRec = frameDoc.lineFormat;
        frameDoc.lineFormat = new LineFormatRec();
        frameDoc.lineFormat.auto = false;
        renderer.drawFrame(legendNode.getBounds(), frameDoc, false, false, fillStyle1);
        
        // Puts the document's own format back; an exception from drawFrame skips this restore.
        frameDoc.lineFormat = lineFormatRec;
      }
    }
    else
    {
      FillStyle fillStyle2 = new FillStyle(0, 39);
      // Auto-sized legends with a frame of their own get a border before the frame; a legend
      // without one takes the style's fill and line.
      if (legendNode.isAutoSize() && frameDoc != null) {
        renderer.paintBorder(legendNode.getBounds(), frameDoc.areaFormat, frameDoc.lineFormat, frameDoc.fillEffect);
      }
      renderer.drawFrame(legendNode.getBounds(), frameDoc, false, false, fillStyle2);
    }
  }
}
