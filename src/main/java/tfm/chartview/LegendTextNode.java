/*
 * Node for one series' entry in a legend, holding its text, bounds and boldness plus a
 * SeriesStyleNode child. Its document must be an IndexedDataSeriesDoc and its grandparent a
 * LegendNode. That legend's customised flag, label position, overlay and visibility drive the
 * child's settings and choose which legend exception applies. The font id is captured once in the
 * constructor. Font lookups fall back from the legend exception (when hasCustomText holds) to the
 * legend's own text, then to the chart's default text.
 */
package tfm.chartview;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import chart.paint.ChartContext;
import chart.paint.LabelPainter;
import app.chart.view.LabelContext;
import tfm.draw.FontApplier;
import tfm.props.ShapeProperties;

import java.awt.Rectangle;

public class LegendTextNode extends ContainerNode implements FontApplier {

  private String text;
  private LabelContext textFormat;
  private ShapeProperties textStyle;
  private Rectangle textBounds = new Rectangle();
  private boolean bold;
  private int colorIndex;
  /**
   * Stays -1 until update adds the style child; getChild() reads it, so call that only after an
   * update with a visible legend.
   */
  private int childIndex = -1;
  private short fontId;

  public LegendTextNode(Node node, ChartNode chartNode) {
    super(node, chartNode);
    initFromParent();
    visitor = new LabelPainter(this);
  }

  private void initFromParent() {
    fontId = computeFontSize();
    LegendDoc legendDoc = (LegendDoc) ((LegendNode) getParent().getParent()).getLineFormat();
    if (legendDoc.text != null && legendDoc.text.textRec != null) {
      // Bold is computed only when the legend has text with a text record; otherwise it stays
      // false whatever the exception's font says.
      bold = computeBold();
    } else {
      bold = false;
    }
  }

  private void initTextStyle() {
    ChartContext view = getRoot();
    if (textFormat == null) {
      textFormat = view.getLabelContext();
    }
    // initialize the text style
    if (textStyle == null) {
      textStyle = new ShapeProperties(getText());
    }
    textStyle.setOriginY(computeFontStyle());
    textStyle.setVisible(true);
    textStyle.setLineStyle((byte) 1);
    textStyle.setEndStyle((byte) 2);
  }

  private boolean hasCustomText() {
    // Custom text needs an auto-positioned legend, meaning isCustomized is false, and an existing
    // legend exception for this series.
    return !((LegendNode) getParent().getParent()).isCustomized() && getLegendException() != null;
  }

  private TextDoc getDefaultText() {
    return getChartDoc().defaultText.text;
  }

  private ChartDoc getChartDoc() {
    return ((IndexedDataSeriesDoc) getLineFormat()).getChartDoc();
  }

  public LabelContext getTextFormat() {
    return textFormat;
  }

  public Rectangle getTextBounds() {
    return textBounds;
  }

  public boolean isBold() {
    return bold;
  }


  @Override
  public void resetIndices() {
    childIndex = -1;
  }

  public void setColorIndex(int value) {
    colorIndex = value;
  }

  @Override
  public void applyFont(CellFontMgr fontManager, float percentage) {
    if (hasCustomText()) {
      LegendExceptionDoc exception = getLegendException();
      // Only a custom exception's font is zoomed, and it uses the font id captured at
      // construction.
      if (exception != null && exception.text != null && exception.text.fontx != null) {
        exception.text.fontx.fontIndex = (short) fontManager.getZoomedFont(getFontId(), percentage);
      }
    }
  }

  public void setText(String s) {
    text = s;
  }

  public void setTextBounds(Rectangle rect) {
    // setBounds copies the values into the existing rectangle, so getTextBounds keeps returning
    // the same object.
    textBounds.setBounds(rect);
  }

  @Override
  public void update() {
    updateTree();
    IndexedDataSeriesDoc series = (IndexedDataSeriesDoc) getLineFormat();
    LegendNode legendNode = (LegendNode) getParent().getParent();
    // add the series node only if text is visible
    if (isParentVisible()) {
      SeriesStyleNode styleNode = new SeriesStyleNode(series, this);
      styleNode.setPointIndex(getColorIndex());
      styleNode.setSmooth(isParentOverlay());
      styleNode.setSubtype(legendNode.isCustomized() ? (byte) 1 : (byte) 0);
      styleNode.setType(legendNode.getLabelPosition());
      childIndex = addAndUpdate(styleNode);
    }
    initTextStyle();
  }

  public boolean isParentOverlay() {
    return ((LegendNode) getParent().getParent()).isOverlay();
  }

  public boolean isParentVisible() {
    return ((LegendNode) getParent().getParent()).isVisible();
  }

  public SeriesStyleNode getChild() {
    return (SeriesStyleNode) getChild(childIndex);
  }

  public short computeFontSize() {
    TextDoc textDoc = null;
    FontxRec font = null;
    if (hasCustomText()) {
      textDoc = getLegendException().text;
      if (textDoc != null) {
        font = textDoc.fontx;
        if (font != null) {
          return font.fontIndex;
        }
      }
    }
    if (textDoc == null || font == null) {
      textDoc = ((LegendDoc) getParent().getParent().getLineFormat()).text;
      if (textDoc != null) {
        font = textDoc.fontx;
        if (font != null) {
          return font.fontIndex;
        }
      }
    }
    // Reached only when neither the exception nor the legend text gave a font, so it reads the
    // chart default text's font index. For example, an exception text without fontx and a legend
    // text whose fontx index is 5 return 5 before getting here.
    return (textDoc == null || font == null ? getDefaultText().fontx : font).fontIndex;
  }

  public short computeFontStyle() {
    // Unlike computeFontSize, this stops at the first non-null TextDoc, so an exception text with
    // no fontx yields 0 instead of falling back to the legend text.
    TextDoc textDoc = null;
    if (hasCustomText()) {
      LegendExceptionDoc textException = getLegendException();
      textDoc = textException.text;
    }
    if (textDoc == null) {
      textDoc = ((LegendDoc) getParent().getParent().getLineFormat()).text;
    }
    TextDoc styled = textDoc == null ? getDefaultText() : textDoc;
    return styled.fontx != null ? styled.fontx.fontIndex : 0;
  }

  public LegendExceptionDoc getLegendException() {
    IndexedDataSeriesDoc series = (IndexedDataSeriesDoc) getLineFormat();
    SeriesDoc seriesDoc = series.getSeriesDoc();
    // Label position 0 looks up the exception with -1; any other position uses the series' own
    // index in the document.
    return ((LegendNode) getParent().getParent()).getLabelPosition() == 0 ? seriesDoc.getLegendException(-1) : seriesDoc.getLegendException(series.getDocIndex());
  }


  public short getFontId() {
    return fontId;
  }

  public boolean computeBold() {
    // Follows the same fallback chain as computeFontSize and reports whether the chosen font index
    // is above 0.
    TextDoc textDoc = null;
    FontxRec font = null;
    if (hasCustomText()) {
      textDoc = getLegendException().text;
      if (textDoc != null) {
        font = textDoc.fontx;
        if (font != null) {
          return font.fontIndex > 0;
        }
      }
    }
    if (textDoc == null || font == null) {
      textDoc = ((LegendDoc) getParent().getParent().getLineFormat()).text;
      if (textDoc != null) {
        font = textDoc.fontx;
        if (font != null) {
          return font.fontIndex > 0;
        }
      }
    }
    return (textDoc == null || font == null ? getDefaultText().fontx : font).fontIndex > 0;
  }

  public String getText() {
    return text;
  }

  public int getColorIndex() {
    return colorIndex;
  }

  public ShapeProperties getTextStyle() {
    return textStyle;
  }

}
