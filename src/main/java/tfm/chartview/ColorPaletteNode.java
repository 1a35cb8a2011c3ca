package tfm.chartview;

import com.tf.cvchart.doc.Node;

import chart.paint.PointLabelPainter;
import tfm.chart.geometry.ReorderTable;

public class ColorPaletteNode extends ChartNode {

  public ColorPaletteNode(Node node, ChartNode chartNode) {
    super(node, chartNode);
    visitor = new PointLabelPainter(this);
  }

  /**
   * Counts from 0 to 127 map to indices 0 to 8; for example, 20 gives 20 % 9 = 2.
   */
  public static short paletteColor(int seriescount) {
    // the count is narrowed to a byte before taking the modulus
    return (short) ReorderTable.reorderBytes[(byte) seriescount % 9];
  }

}
