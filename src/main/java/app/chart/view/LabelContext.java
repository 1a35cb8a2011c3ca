/*
 * Abstract label layout state. prepare fills it from a ShapeProperties: it picks a font from the
 * font manager, turns the end and line styles into horizontal and vertical alignment, and stores
 * the scale. prepare then passes the bounds width to setWidthLimit and the bounds to layoutIn, in
 * that order, so subclass layout can read the stored state through the getters.
 */
package app.chart.view;

import com.tf.cvchart.doc.Alignments;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorPalette;

import java.awt.Rectangle;

import tfm.props.ShapeProperties;

public abstract class LabelContext {

  private ShapeProperties source;
  private CellFont font;
  private int horizontalAlign, verticalAlign;
  private float scale;
  private CellFontMgr fontManager;
  private ColorPalette formatManager;

  public LabelContext(CellFontMgr fontMgr, ColorPalette fmtMgr) {
    fontManager = fontMgr;
    formatManager = fmtMgr;
  }

  public float getScale() {
    return scale;
  }

  public abstract int measureSource(ShapeProperties sp);

  protected void setScale(float s) {
    scale = s;
  }

  protected abstract void setWidthLimit(int intValue);

  protected abstract void layoutIn(Rectangle rect);

  public final void prepare(ShapeProperties sp, Rectangle bounds, boolean isHorizontal) {
    source = sp;

    // fall back to the first font when the index is out of range
    int idx = (int) (fontManager.getCount() - 1 < sp.getFontIndex() ? 0 : sp.getFontIndex());
    // With 4 fonts, index 3 is kept, while index 4 selects font 0.
    font = fontManager.getFont(idx);

    horizontalAlign = Alignments.toHorizontalAlign(sp.getEndStyle());
    verticalAlign = Alignments.toVerticalAlign(sp.getLineStyle());

    // For horizontal labels, the chosen font's index in the manager is written back into the
    // properties' origin Y, so a fallback to font 0 is recorded there.
    if (isHorizontal) {
      sp.setOriginY((short) fontManager.indexOf(font));
    }

    setScale(sp.getScale());

    // The width limit is set before layoutIn, so layout runs with the bounds width already
    // applied.
    setWidthLimit(bounds.width);
    layoutIn(bounds);
  }

  public ColorPalette getFormatManager() {
    return formatManager;
  }

  public ShapeProperties getSource() {
    return source;
  }

  public CellFontMgr getFontManager() {
    return fontManager;
  }

  public CellFont getFont() {
    return font;
  }

  public int getHorizontalAlign() {
    return horizontalAlign;
  }

  public int getVerticalAlign() {
    return verticalAlign;
  }

  public abstract int measureHeight();
}
