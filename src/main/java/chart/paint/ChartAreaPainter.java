/*
 * Paints the plot area held in a ScaleNode. Inside one renderer pass it fills a background
 * rectangle sized from the node's clip bounds, then calls renderFrame on each child data view
 * whose plot is visible. Only after the pass ends does the group renderer's own render run. The
 * model must be a ScaleNode whose parent's doc is a ChartFormatDoc and whose children are all
 * BaseDataViews, or the casts fail.
 */
package chart.paint;

import com.tf.cvchart.doc.ChartFormatDoc;
import tfm.chartview.BaseDataView;
import tfm.chartview.ChartNode;
import tfm.chartview.ScaleNode;

public class ChartAreaPainter extends GroupRenderer {
  public ChartAreaPainter(ChartNode node) {
    super(node);
  }
  
  private void paintChildren(app.chart.view.ChartRenderer renderer, ScaleNode scaleNode) {
    int i = 0;
    int j = scaleNode.childCount();
    renderer.beginPass();
    ChartFormatDoc chartFormatDoc = (ChartFormatDoc)scaleNode.getParent().getDoc();
    // with either effect the area is filled 3 px further in
    if (chartFormatDoc.hasShadow() || chartFormatDoc.hasFormatShadow()) {
      // For example, a 200 by 100 clip gives a fill at (3,3) that is 203 by 103.
      renderer.fillRect(3, 3, scaleNode.getClipBounds().width + 3, scaleNode.getClipBounds().height + 3);
    } else {
      renderer.fillRect(0, 0, scaleNode.getClipBounds().width, scaleNode.getClipBounds().height);
    } 
    while (i < j) {
      BaseDataView baseDataView = (BaseDataView)scaleNode.getChild(i);
      if (baseDataView.isPlotVisible())
        baseDataView.renderFrame(renderer); 
      i++;
    } 
    renderer.endPass();
  }
  
  @Override
  public void render(app.chart.view.ChartRenderer renderer) {
    paintChildren(renderer, (ScaleNode)this.model);
    super.render(renderer);
  }
}
