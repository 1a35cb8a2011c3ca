/*
 * Turns a chart text document into the drawing state for its painter. The constructor fixes the
 * font id and the underline flag. Each updateText call then copies the label text, size,
 * alignments, rotation and runs from the TextDoc into a reused ShapeProperties. applyFont writes a
 * zoomed font index back into the document. Every accessor casts getLineFormat to TextDoc, so the
 * node must wrap one.
 */
package tfm.chartview;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import app.chart.view.LabelContext;
import chart.paint.ChartContext;
import chart.paint.TitlePainter;
import tfm.chartlabel.ChartLabelUtil;
import tfm.draw.FontApplier;
import tfm.props.ShapeProperties;

import java.awt.Rectangle;

/**
 * View node for a chart text such as a title, drawn by TitlePainter.
 */
public class TextNode extends ChartNode implements FontApplier {

  /**
   * Never changes after init, so repeated applyFont calls zoom from the same base rather than from
   * an already zoomed index.
   */
  private short fontId;
  private byte type;
  /**
   * Copied from textRec.autoColor; false when there is no text doc or no text record.
   */
  private boolean underline;
  private ShapeProperties textStyle;
  private LabelContext textFormat;

  public TextNode(Node node, ChartNode parentNode) {
    super(node, parentNode);
    // fontId and underline are fixed here. The type is set later, so isSpecialType is false until
    // setType is called.
    init();
    visitor = new TitlePainter(this);
  }

  private void init() {
    // Unlike the check on the next line, computeFontId dereferences getTextDoc directly, so a null
    // document fails here.
    fontId = computeFontId();
    if (getTextDoc() != null && getTextDoc().textRec != null) {
      underline = getTextDoc().textRec.autoColor;
    } else {
      underline = false;
    }
  }

  private boolean isSpecialType() {
    // Only these types force the style visible in updateText; others leave visibility as it was.
    switch (getType()) {
      case 6:
      case 9:
      case 10:
      case 11:
        return true;
    }
    return false;
  }

  public final byte getHorizontalAlign() {
    return getTextDoc().textRec.horizontalAlignment;
  }

  public final short getRotation() {
    return getTextDoc().textRec.rotation;
  }

  public short computeFontId() {
    // Without a font record the id is 0.
    short fontId = getTextDoc().fontx != null ? getTextDoc().fontx.fontIndex : 0;
    return fontId;
  }

  public short getDefaultSize() {
    return computeFontId();
  }

  public TextDoc getTextDoc() {
    return (TextDoc) getLineFormat();
  }

  public byte getType() {
    return type;
  }

  public boolean hasBackground() {
    // True only when a frame and its area format exist and that format is not automatic.
    return getFrame() != null && getFrame().areaFormat != null && getFrame().areaFormat.auto == false;
  }

  public boolean hasEmbeddedFont() {
    return getTextDoc().fontx != null;
  }

  public FrameDoc getFrame() {
    return getTextDoc().frame;
  }

  public short getFontId() {
    return fontId;
  }

  public boolean isUnderline() {
    return underline;
  }

  public void setType(byte value) {
    type = value;
  }

  @Override
  public void applyFont(CellFontMgr fontManager, float percentage) {
    // Writes only when an embedded font and a font record exist, using the fontId taken at
    // construction.
    if (hasEmbeddedFont()) {
      FontxRec font = ((TextDoc) getLineFormat()).fontx;
      if (font != null) {
        font.fontIndex = (short) fontManager.getZoomedFont(getFontId(), percentage);
      }
    }
  }

  public String getLabelText() {
    return ChartLabelUtil.getTextValue(getTextDoc(), getRoot());
  }

  public Rectangle getLabelBounds() {
    return getBounds();
  }

  public ShapeProperties getTextStyle() {
    return textStyle;
  }

  public LabelContext getTextFormat() {
    return textFormat;
  }

  public void updateText() {
    ChartContext view = getRoot();
    TextDoc textDoc = (TextDoc) getLineFormat();
    // The label context is fetched from the root only on the first call and kept afterwards.
    if (textFormat == null) {
      textFormat = view.getLabelContext();
    }
    String textValue = getLabelText();
    // initialize the text style
    if (textStyle == null) {
      textStyle = new ShapeProperties(textValue);
    } else {
      // Later calls reuse the style and only rename it, so the setters below overwrite their
      // earlier values. Visibility, once set true, is never reset.
      textStyle.setName(textValue);
    }
    // Recomputed on each call, so this can differ from the fontId fixed at construction.
    textStyle.setOriginY(getDefaultSize());
    // Vertical alignment goes into the line style and horizontal alignment into the end style.
    textStyle.setLineStyle(getAlignment());
    textStyle.setEndStyle(getHorizontalAlign());
    textStyle.setOffset(getRotation());
    textStyle.setBorders(textDoc.alRuns);
    if (isSpecialType()) {
      textStyle.setVisible(true);
    }
  }

  public final byte getAlignment() {
    return getTextDoc().textRec.verticalAlignment;
  }


}
