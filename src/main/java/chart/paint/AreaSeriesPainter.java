/*
 * Paints one area series from its ShapeView model. The shape is filled and outlined through the
 * renderer with the data format's line, area and fill-effect records, a layout and a computed
 * position. After that, the drop-lines node of the enclosing series group paints on top.
 */
package chart.paint;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import tfm.chartview.SeriesGroupNode;
import tfm.chartview.ChartNode;
import tfm.chartview.ShapeView;
import tfm.chartview.DropLinesNode;

public class AreaSeriesPainter extends chart.paint.ChartRenderer {
  public AreaSeriesPainter(ChartNode node) {
    super(node);
  }
  
  @Override
  public void render(app.chart.view.ChartRenderer renderer) {
    ShapeView shapeView = (ShapeView)this.model;
    DataFormatDoc dataFormatDoc = (DataFormatDoc)shapeView.getDoc();
    java.awt.Shape shape = shapeView.getShape();
    // A null shape skips the whole body, so the group's drop lines are not painted by this call
    // either.
    if (shape != null) {
      int i = shapeView.computePosition();
      AreaFormatRec areaFormatRec = dataFormatDoc.areaFormat;
      renderer.paintSeries(shape, dataFormatDoc.lineFormat, areaFormatRec, dataFormatDoc.fillEffect, shapeView.createLayout(), i);
      // The grandparent must be a SeriesGroupNode; its trend node is painted after the series so it
      // lies on top.
      DropLinesNode trendNode = ((SeriesGroupNode)shapeView.getParent().getParent()).getDropLinesNode();
      if (trendNode != null)
        trendNode.render(renderer); 
    } 
  }
}
