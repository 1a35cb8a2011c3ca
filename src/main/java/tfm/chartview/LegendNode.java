/*
 * Legend view node that holds one SeriesListNode child built from the legend's chart document.
 * update rebuilds the tree and derives the label position and overlay from the chart's first
 * format. It then creates and updates the series list and records its child index for
 * getSeriesNode. Font queries read the legend's TextDoc, and applyFont writes a zoomed font index
 * back into the legend document.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import tfm.chartlabel.ChartLabelUtil;
import tfm.draw.FontApplier;
import chart.paint.LegendPainter;

import java.awt.Rectangle;

public class LegendNode extends ContainerNode implements FontApplier {

  /**
   * Stays -1 until update adds the series list and returns to -1 on resetIndices, so getSeriesNode
   * is meaningful only after update.
   */
  private int seriesIndex = -1;
  private byte labelPosition = 0;
  private boolean overlay;
  private boolean visible = true;
  /**
   * Field initialisers run after the superclass constructor returns, so this reads the legend
   * text's font index once; later document changes leave it as captured.
   */
  private short fontSize = defaultFontSize();

  public LegendNode(Node node, ChartNode chartNode) {
    super(node, chartNode);
    visitor = new LegendPainter(this);
  }

  private void refreshStyle() {
    boolean defaultOverlay = true;
    // Under a DataTableNode parent nothing is recomputed, and the label position and overlay keep
    // their previous values.
    if (!(getParent() instanceof DataTableNode)) {
      ChartDoc chartDoc = (ChartDoc) getParent().getLineFormat();
      ChartFormatDoc chartFormat = chartDoc.getChartFormat(0);

      // Only chart format 0 is consulted, and hasPoints is true when the chart's extra series list
      // is non-empty.
      byte position = computeLabelPosition(chartFormat, chartDoc.getSeriesList().size(), !chartDoc.getExtraSeriesList()
        .isEmpty());
      setLabelPosition(position);
      // Overlay is true only for position 2, or for position 1 when the chart's colors vary; every
      // other position gives false.
      setOverlay(((position == 2)
        || (position == 1 && chartFormat.formatRec.isVaryColors())) ? defaultOverlay : false);
    }
  }

  private LegendDoc getLegendDoc() {
    return (LegendDoc) getLineFormat();
  }

  private ChartDoc getChartDoc() {
    return getLegendDoc().chartDoc;
  }

  private TextDoc getTextDoc() {
    return getLegendDoc().text;
  }

  private byte computeLabelPosition(ChartFormatDoc chartFormat, int numSeries, boolean hasPoints) {
    return ChartLabelUtil.resolveLabelMode(getRoot(), chartFormat, numSeries, hasPoints);
  }

  public boolean isEnabled() {
    return getLegendDoc().text != null;
  }

  public byte getPosition() {
    return getLegendDoc().legendRec.dockMode;
  }

  @Override
  public void resetIndices() {
    seriesIndex = -1;
  }

  public void setLabelPosition(byte value) {
    labelPosition = value;
  }

  @Override
  public void applyFont(CellFontMgr fontManager, float percentage) {
    // Zooms the size captured at construction rather than re-reading the current text, and writes
    // the result into the legend document.
    if (isEnabled() && getLegendDoc().getFontx() != null) {
      getLegendDoc().getFontx().fontIndex = (short) fontManager.getZoomedFont(getFontSize(), percentage);
    }
  }

  public void setVisible(boolean flag) {
    visible = flag;
  }

  @Override
  public Rectangle getClipBounds() {
    return getBounds();
  }

  public void setOverlay(boolean flag) {
    overlay = flag;
  }

  @Override
  public void update() {
    updateTree();
    // Runs before the series list is built, so any descendant that reads the label position or
    // overlay during that build sees the fresh values.
    refreshStyle();
    ChartDoc chart = getChartDoc();
    // series node holds all series in this legend
    SeriesListNode seriesListNode = new SeriesListNode(chart, this);
    seriesListNode.update();
    seriesIndex = addAndUpdate(seriesListNode);
  }

  public SeriesListNode getSeriesNode() {
    return (SeriesListNode) getChild(seriesIndex);
  }

  public byte getLabelPosition() {
    return labelPosition;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isOverlay() {
    return overlay;
  }

  /**
   Gets the default font size.
   */
  public short defaultFontSize() {
    return getTextFontSize();
  }

  /**
   Gets the default style.
   */
  public short getDefaultStyle() {
    return getTextFontSize();
  }

  /**
   Gets the font size of the text doc.
   */
  public short getTextFontSize() {
    // Yields 0 when the legend has no text or the text has no font record.
    return getTextDoc() != null && getTextDoc().fontx != null ? getTextDoc().fontx.fontIndex : 0;
  }

  /**
   Gets the auto size.
   */
  public boolean isAutoSize() {
    return getLegendDoc().frame == null || getLegendDoc().frame.frameRec.autoSize;
  }

  /**
   Gets the customized.
   */
  public boolean isCustomized() {
    return !getLegendDoc().legendRec.isAutoPosition();
  }

  /**
   Gets the reversed.
   */
  public boolean isReversed() {
    return getLegendDoc().legendRec.isVertical();
  }

  /**
   @return the fontSize
   */
  public short getFontSize() {
    return fontSize;
  }

}
