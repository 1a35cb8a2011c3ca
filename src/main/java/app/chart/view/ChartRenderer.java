/*
 * Abstract chart painter that turns chart format records (area, line, marker, frame, fill effect)
 * into calls on drawing hooks that subclasses supply, such as setFillColor, fillWedge, fillPattern
 * and a StrokeRenderer. Palette indexes go through toColor, which turns 0x39 into 0, and several
 * paths skip the fill or the default stroke when a color is 0. Areas run through applyAreaFill or
 * paintFillWithAnchor into paintArea, which picks a flat color, a two-color wedge from an anchor,
 * or a fill effect. Outlines go through drawStyledLine or drawLine, which use a LayoutSize default
 * when the line format is null or auto.
 */
package app.chart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.drawing.MSOColor;
import com.tf.drawing.FillFormat;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.filter.BiffTables;
import com.tf.xcom.filleffect.PatternFillEffect;
import tfm.stacked.FillStyle;
import tfm.stacked.LayoutSize;
import tfm.stacked.MarkerStyle;
import tfm.draw.ArrowShapes;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.Color;

public abstract class ChartRenderer {

  /** Shared pattern fill (pattern type 20). */
  public static final PatternFillEffect DEFAULT_PATTERN_FILL =
      new PatternFillEffect(20, Color.BLACK, Color.WHITE);

  /**
   * Starts fully opaque at 1; drawMarker reads it through getOpacity and passes it on to
   * ArrowShapes.
   */
  private float opacity = 1f;
  protected CellFontMgr fontManager;
  /**
   * Created once by the subclass factory in the constructor. drawLine and drawStyledLine send all
   * their strokes through it, and setAttachment keeps its attachment in step.
   */
  private StrokeRenderer lineRenderer;
  /**
   * Palette that toColor uses to turn chart color indexes into color values.
   */
  protected ColorPalette formatManager;

  /** Caller-supplied object, also handed to the stroke renderer */
  private Object attachment;

  /**
   * Takes the font manager and color palette from the workbook, so text and colors follow that
   * workbook's formats.
   */
  public ChartRenderer(Workbook book) {
    this(book.getCellFontMgr(), book.getColorPalette());
  }

  public ChartRenderer(CellFontMgr fontMgr, ColorPalette fmtMgr) {
    fontManager = fontMgr;
    formatManager = fmtMgr;

    // The stroke renderer comes from the abstract factory and is kept for the renderer's lifetime;
    // getStrokeRenderer hands out this same instance.
    lineRenderer = createStrokeRenderer();
  }

  /**
   * Maps an intensity to a color multiplier: 0.6 + 0.4 * intensity, clamped to 0.3..1. For example
   * 0 gives 0.6, 0.5 gives 0.8, 1 or more gives 1, and -1 gives 0.2, which is raised to 0.3.
   */
  private static double toScale(double intensity) {
    intensity = 0.6 + intensity * 0.4;
    if (intensity > 1) {
      intensity = 1;
    } else if (intensity < 0.3) {
      intensity = 0.3;
    }
    return intensity;
  }

  /**
   * Resolves a palette index and scales its red, green and blue by toScale(config), then rebuilds
   * the color with ColorUtil.makeArgb. An index that resolves to 0, such as 0x39, stays 0 so it
   * still means no color. Example: red 200 with config 0.5 becomes 200 * 0.8 = 160.
   */
  private int shadedColor(int colorIdx, double config) {
    int color = toColor(colorIdx);
    if (color == 0) {
      return 0;
    }
    double land = toScale(config);
    int r = (int) (ColorUtil.getRed(color) * land);
    int g = (int) (ColorUtil.getGreen(color) * land);
    int b = (int) (ColorUtil.getBlue(color) * land);
    return ColorUtil.makeArgb(r, g, b);
  }

  /**
   * Keeps the origin and trims one unit from the width and height. drawArea and drawRectLine use
   * it when their boolean flag is set.
   */
  private Rectangle shrink(Rectangle rect) {
    return new Rectangle(rect.x, rect.y, rect.width - 1, rect.height - 1);
  }

  /**
   * Gives one end of a wedge gradient for an anchor; >> 2 takes a quarter of a side. For rect
   * (0,0,100,40), anchor 2 yields (100,10) when withMid is true and (0,10) when it is false.
   * Anchor 3 yields (25,40) and (25,0), and anchor 1 yields (25,10) and (100,40). Any other anchor
   * returns null.
   */
  private static Point2D.Float anchorPoint(Rectangle rect, byte anchor, boolean withMid) {
    if (anchor == 1) {
      return withMid
        ? new Point2D.Float(rect.x + (rect.width >> 2), rect.y + (rect.height >> 2))
        : new Point2D.Float(rect.x + rect.width, rect.y + rect.height);
    } else if (anchor == 2) {
      return withMid
        ? new Point2D.Float(rect.x + rect.width, rect.y + (rect.height >> 2))
        : new Point2D.Float(rect.x, rect.y + (rect.height >> 2));
    } else if (anchor == 3) {
      return withMid
        ? new Point2D.Float(rect.x + (rect.width >> 2), rect.y + rect.height)
        : new Point2D.Float(rect.x + (rect.width >> 2), rect.y);
    } else {
      return null;
    }
  }

  /**
   * Fills the area, then strokes its border, so the line is painted over the fill. The FillStyle
   * supplies both the fallback fill color and the default line layout. bool trims the rectangle
   * via shrink first, and drawBorder is passed on as applyAreaFill's config flag.
   */
  private void drawArea(Rectangle rect, AreaFormatRec af, LineFormatRec lf,
      FillEffectFormat ff, boolean bool, boolean drawBorder, FillStyle style) {
    int color = toColor(style.getColorIndex());

    Rectangle opt = bool ? shrink(rect) : rect;

    applyAreaFill(opt, drawBorder, af, ff, color);
    drawStyledLine(opt, lf, style.getLineStyle());
  }

  /**
   * Center anchors (withMid true) fill a radial wedge from the bounds center with a radius of half
   * the larger side; 100 by 40 bounds give radius 50 at (x+50, y+20). Edge anchors draw a linear
   * wedge from col1 to col2 between the two anchorPoint results. paintArea reaches the else branch
   * only with anchors 2 or 3, for which anchorPoint returns a point.
   */
  private void drawAnchoredArea(Shape gui, int col1, int col2, byte anchor, boolean withMid) {
    Rectangle rc = gui.getBounds();
    if (withMid) {
      int w = (rc.width > rc.height)
        ? (rc.width) : (rc.height);
      fillWedge(gui, rc.x + (rc.width >> 1), rc.y + (rc.height >> 1),
          w >> 1, col1, col2);
    } else {
      Point2D.Float pt1 = anchorPoint(rc, anchor, true),
        pt2 = anchorPoint(rc, anchor, false);
      drawWedge(gui, pt1.x, pt1.y, col1, pt2.x, pt2.y, col2);
    }
  }

  /**
   * Lays down a base color, then lets paintArea paint over it with anchor 0, no shading and full
   * intensity. For a null or auto format the base is cfg, or -1 when cfg is 0 and config is set. A
   * patterned format uses its background index as the base. For pattern 0, only config triggers
   * -1.
   */
  private void applyAreaFill(Shape gui, boolean config, AreaFormatRec set, FillEffectFormat fmt,
      int cfg) {
    if (isTransparent(set)) {
      if (cfg != 0) {
        setFillColor(gui, cfg);
      } else if (cfg == 0 && config) {
        setFillColor(gui, -1);
      }
    } else if (!isNoFill(set)) {
      setFillColor(gui, toColor(set.backgroundIndex));
    } else if (isNoFill(set) && config) {
      setFillColor(gui, -1);
    }

    paintArea(gui, config, set, fmt, cfg, (byte) 0, false, 1.0);
  }

  /**
   * Central fill decision, skipped unless the bounds have positive width and height. Transparent
   * formats use cfg: a center anchor blends cfg into cfg darkened three times, an edge anchor
   * blends into ColorUtil.darken(cfg), and otherwise cfg is filled flat unless it is 0. Patterned
   * formats go to paintEffect, except pattern 1 with no effect, which uses the foreground index.
   * That index is shaded by intensity when bool is set and darkened four steps for center anchors
   * or two for edge anchors. config matters only when nothing else applies, and then fills with
   * -1.
   */
  private void paintArea(Shape gui, boolean config, AreaFormatRec set,
      FillEffectFormat fmt, int cfg, byte anchor, boolean bool, double intensity) {

    if (!hasArea(gui, false)) {
      return;
    }

    if (isTransparent(set)) {
      if (isCenterAnchor(anchor)) {
        drawAnchoredArea(gui, cfg,
            ColorUtil.darkenRepeated(cfg, 3), anchor, true);
      } else if (isEdgeAnchor(anchor)) {
        drawAnchoredArea(gui, cfg,
            ColorUtil.darken(cfg), anchor, false);
      } else if (cfg != 0) {
        setFillColor(gui, cfg);
      } else if (cfg == 0 && config) {
        setFillColor(gui, -1);
      }
    } else if (!isNoFill(set)) {
      if (hasFillEffect(set, fmt)) {
        paintEffect(gui, fmt, intensity);
      } else if (set.foregroundIndex != 0x39) {
        int target = bool
          ?
            shadedColor(set.foregroundIndex, intensity)
          : toColor(set.foregroundIndex);

        if (isCenterAnchor(anchor)) {
          drawAnchoredArea(gui, target,
              ColorUtil.darkenRepeated(target, 4), anchor, true);
        } else if (isEdgeAnchor(anchor)) {
          drawAnchoredArea(gui, target,
              ColorUtil.darkenRepeated(target, 2), anchor, false);
        } else {
          setFillColor(gui, target);
        }
      }
    } else if (isNoFill(set) && config) {
      setFillColor(gui, -1);
    }
  }

  /**
   * Styles outside 0 to 5 draw nothing. scaled chooses between styles 2 and 3, and inverted chooses
   * the value for 4 and 5.
   */
  public void applyStyle(Shape gui, AreaFormatRec set, byte style, boolean inverted, boolean scaled) {
    // hasFill ignores style and checks only the format. A null format or any nonzero pattern lets
    // the switch run, while pattern 0 skips it.
    if (hasFill(style, set)) {
      switch (style) {
        case 0x00:
        case 0x01:
          fillShape(gui, 0x66);
          break;
        case 0x02:
          if (scaled) {
            fillShape(gui, 0x66);
          }
          break;
        case 0x03:
          if (!scaled) {
            fillShape(gui, 0x66);
          }
          break;
        case 0x04:
          if (inverted) {
            fillShape(gui, 0x66);
          } else {
            fillShape(gui, 0xff);
          }
          break;
        case 0x05:
          if (!inverted) {
            fillShape(gui, 0x3f);
          }
          break;
      }
    }
  }

  private static boolean isEdgeAnchor(byte anchor) {
    return anchor == 2 || anchor == 3;
  }

  private boolean hasFill(byte style, AreaFormatRec fmt) {
    return !isNoFill(fmt);
  }

  /**
   * A null format does not count as no fill here; the callers pair this with isTransparent, which
   * treats null as transparent.
   */
  private static boolean isNoFill(AreaFormatRec set) {
    return set != null && set.pattern == 0;
  }

  /**
   * False only for pattern 1 without a fill effect. Every other pattern counts as an effect, even
   * with a null effect, and goes to paintEffect, which returns at once on null.
   */
  private static boolean hasFillEffect(AreaFormatRec set, FillEffectFormat fmt) {
    return !(set.pattern == 1 && fmt == null);
  }

  /**
   * A null or auto line format means the LayoutSize defaults are used instead; it does not stop
   * the line being drawn.
   */
  private boolean isNoLine(LineFormatRec lf) {
    return lf == null || lf.auto;
  }

  private boolean isNoMarker(MarkerFormatRec mrkFmt) {
    return mrkFmt == null || mrkFmt.auto;
  }

  /**
   * With checkPath, bounds with either side positive are accepted, so a horizontal or vertical
   * outline can still be stroked. Fill paths pass false and need both sides positive. Bounds 50 by
   * 0 pass for strokes but not for fills, and a null shape never passes.
   */
  protected static boolean hasArea(Shape graphics, boolean checkPath) {
    boolean proc = false;
    if (graphics != null) {
      Rectangle r = graphics.getBounds();
      if (checkPath) {
        if (r.width > 0 || r.height > 0) {
          proc = true;
        }
      } else {
        if (r.width > 0 && r.height > 0) {
          proc = true;
        }
      }
    }
    return proc;
  }

  /**
   * Scales the first three MSOColor components by toScale(intensity) and packs them as 0xRRGGBB
   * with no alpha byte. Example: (200, 100, 50) at intensity 0 is scaled by 0.6 to (120, 60, 30),
   * giving 0x783C1E.
   */
  private static int shadeColor(int config, double intensity) {
    int[] component = MSOColor.toComponents(config);
    double scale = toScale(intensity);
    int k;
    for (k = 0; k < 3; k++) {
      component[k] = (int) (component[k] * scale);
    }
    config = (component[0] << 16) + (component[1] << 8) + (component[2] << 0);
    return config;
  }

  private static boolean isCenterAnchor(byte anchor) {
    return anchor == 1;
  }

  /**
   * Null or auto area formats count as transparent and fall back to the color the caller passes
   * in.
   */
  private static boolean isTransparent(AreaFormatRec fmt) {
    return fmt == null || fmt.auto;
  }

  /**
   * Only an explicit format with pattern 5 hides the line; the stroke renderer also skips pattern
   * 5 by itself.
   */
  private boolean isInvisibleLine(LineFormatRec fmt) {
    return fmt != null && !fmt.auto
      && fmt.pattern == 5;
  }

  /**
   * Only the low byte of the chart color is used; the palette numbers its colors its own way.
   */
  private int toColor(int config) {
    // 0x39 yields 0, the value other methods read as no color. Every other value is looked up in
    // the palette through BiffTables.toPaletteColor.
    return config == 0x39 ? 0 : formatManager.getColor((byte) BiffTables.toPaletteColor(config & 0xFF));
  }

  /**
   * Only 0x4E changes, to 0x41. paintEffect applies this to foreground values past the end of
   * BiffTables.COLOR_INDEX_MAP.
   */
  private static int remapColorIndex(int config) {
    if (config == 0x4E) {
      config = 0x41;
    }
    return config;
  }

  /**
   * Strokes a copy of the shape moved 3 units right and down. The reassignment changes only the
   * local parameter, so the caller's shape is untouched.
   */
  private void drawOutline(Shape w, int cfg) {
    w = AffineTransform.getTranslateInstance(3, 3).createTransformedShape(w);
    strokeWithColor(w, cfg);
  }

  /**
   * Returns the height of a text in the given font, multiplied by its
   * number of lines when requested.
   *
   * @param text the text, may be null
   * @param size the font index
   * @param flag not used
   * @param units whether to count the lines of the text
   * @return the text height
   */
  public double measureText(String text, int size, boolean flag, boolean units) {
    double val = getFontScale(getFont(size));
    if (units && text != null) {
      // Counting starts at 1 because text without newlines is one line. Each '\n' adds one, so
      // "a\nb\n" counts 3.
      int w = text.length(), v = 1;
      for (int k = 0; k < w; k++) {
        if (text.charAt(k) == '\n') {
          ++v;
        }
      }
      val *= v;
    }
    return val;
  }

  public float getOpacity() {
    return opacity;
  }

  protected abstract float getFontScale(CellFont fnt);

  public abstract int lookupColor(int config, String value);

  /**
   * Rounds measureText to the nearest integer, so 12.4 becomes 12 and 12.5 becomes 13.
   */
  public int measureLines(String text, int size, boolean units) {
    return (int) Math.round(measureText(text, size, false, units));
  }

  public CellFont getFont(int size) {
    return fontManager.getFont(size);
  }

  /**
   * A null or auto format strokes with the LayoutSize weight, pattern and color. An explicit
   * format with pattern 5 draws nothing, and any other uses its own weight, pattern and color. The
   * weight goes into strokeLine's lineType slot and the pattern into its width slot.
   */
  public void drawLine(double sx, double sy, double dx, double dy, LineFormatRec lf,
      LayoutSize defaultLayout) {

    if (isNoLine(lf)) {
      lineRenderer.strokeLine(sx, sy, dx, dy, defaultLayout.getWeight(),
          defaultLayout.getPattern(), toColor(defaultLayout.getColorIndex()));
    } else if (!isInvisibleLine(lf)) {
      lineRenderer.strokeLine(sx, sy, dx, dy,
          lf.weight, lf.pattern, toColor(lf.colorIndex));
    }
  }

  public void setOpacity(float f) {
    opacity = f;
  }

  public abstract void placeAt(int x, int y);

  public abstract void fillRect(int x, int y, int width, int height);

  /**
   * A null frame passes null area, line and effect formats, which drawArea treats as transparent
   * with a default-styled border.
   */
  public void drawFrame(Rectangle rect, FrameDoc fd, boolean bool, boolean flush,
      FillStyle style) {
    drawArea(rect, fd == null ? null : fd.areaFormat, fd == null ? null : fd.lineFormat,
        fd == null ? null : fd.fillEffect, bool, flush, style);
  }

  public void drawRectLine(Rectangle rc, boolean config, LineFormatRec lineFmt, LayoutSize cfg) {
    Rectangle r = config ? shrink(rc) : rc;
    drawStyledLine(r, lineFmt, cfg);
  }

  public void drawSegment(Point2D A, Point2D B, LineFormatRec lf, LayoutSize config) {
    drawLine(A.getX(), A.getY(), B.getX(), B.getY(), lf, config);
  }

  /**
   * A null or auto marker format uses the series' size, type and colors, with both no-fill flags
   * false. An explicit format supplies its own values along with its noForeground and noBackground
   * flags. The current opacity is passed either way.
   */
  public void drawMarker(Point2D crd, boolean bool, MarkerFormatRec mrkFmt, MarkerStyle series) {
    Point2D.Double where = new Point2D.Double(crd.getX(), crd.getY());
    if (isNoMarker(mrkFmt)) {
      ArrowShapes.drawArrow(this, where, series.getSize(), (byte) series.getType(),
          toColor(series.getForeColorIndex()), toColor(series.getBackColorIndex()), bool, getOpacity(),
        false, false);
    } else {
      ArrowShapes.drawArrow(this, where,
          mrkFmt.size, (byte) mrkFmt.markerType, toColor(mrkFmt.foregroundIndex), toColor(mrkFmt.backgroundIndex),
          bool, getOpacity(), mrkFmt.noForeground, mrkFmt.noBackground);
    }
  }

  public void drawBlackOutline(Shape gr) {
    drawOutline(gr, -16777216);
  }

  protected abstract void fillWedge(Shape gui, float x, float y, float radius, int color1, int color2);

  protected abstract void drawWedge(Shape gui, float x1, float y1, int color1,
      float x2, float y2, int color2);

  /**
   * Fills only the part of a copy, moved 3 units right and down, that the original does not cover.
   * For a 10 by 10 square this leaves an L-shaped band 3 units wide along the right and bottom
   * edges.
   */
  public void drawRing(Shape gui, int cfg) {
    Shape scaled = AffineTransform.getTranslateInstance(3, 3).createTransformedShape(gui);
    Area outer = new Area(scaled);
    outer.subtract(new Area(gui));
    setFillColor(outer, cfg);
  }

  public void paintFill(Shape config, AreaFormatRec fmt, FillEffectFormat eff, int colorIdx) {
    // Anchor 0 means paintArea never draws a wedge for this plain fill.
    paintFillWithAnchor(config, fmt, eff, colorIdx, (byte) 0);
  }

  public void paintFillWithAnchor(Shape gr, AreaFormatRec fmt, FillEffectFormat ff,
      int colorIdx, byte style) {
    // config is false here, so nothing is filled with -1 when there is no color.
    paintArea(gr, false, fmt, ff, toColor(colorIdx), style, false, 1.0);
  }

  public void paintFillScaled(Shape gr, AreaFormatRec fmt, FillEffectFormat ff,
      int color, double config) {

    // color is a palette index and is shaded once via shadedColor for transparent formats. With
    // bool true, paintArea also shades the foreground index by the same config.
    paintArea(gr, false, fmt, ff, shadedColor(color, config),
        (byte) 0, true, config);
  }

  public void paintBorder(Shape gr, AreaFormatRec fmt, LineFormatRec lf, FillEffectFormat ff) {
    if (!hasArea(gr, false)) {
      return;
    }
    // Both branches draw the same ring. The ring is skipped only when the format has pattern 0,
    // there is no fill effect, and the line format is explicit with pattern 5.
    if (!isNoFill(fmt) || isNoFill(fmt) && ff != null) {
      drawRing(gr, -16777216);
    } else if (!isInvisibleLine(lf)) {
      drawRing(gr, -16777216);
    }
  }

  protected abstract void fillPattern(Shape gui, FillEffectFormat fef);

  /**
   * Changes the effect's fill colors for the length of the call, paints through fillPattern, then
   * writes the original values back. A foreground past the end of BiffTables.COLOR_INDEX_MAP is
   * remapped. An intensity below 1 shades both colors when the foreground type is 0, and the
   * shading starts from the original foreground value.
   */
  public void paintEffect(Shape gr, FillEffectFormat ff, double intensity) {
    if (ff == null) {
      return;
    }
    if (!hasArea(gr, false)) {
      return;
    }
    FillFormat fo = ff.shapeProperties.getFillFormat();
    int bg = fo.getForeColor().getValue();
    int end = fo.getBackColor().getValue();
    if (bg > BiffTables.COLOR_INDEX_MAP.length - 1) {
      fo.getForeColor().setValue(remapColorIndex(bg));
    }
    if (intensity < 1 && fo.getForeColor().getType() == 0) {
      fo.getForeColor().setValue(shadeColor(bg, intensity));
      fo.getBackColor().setValue(shadeColor(end, intensity));
    }
    fillPattern(gr, ff);
    // The restore has to come after fillPattern, which reads the adjusted colors from this same
    // format object.
    fo.getForeColor().setValue(bg);
    fo.getBackColor().setValue(end);
  }

  public void paintSeries(Shape g, LineFormatRec lf, AreaFormatRec af,
      FillEffectFormat ff, LayoutSize defaultLayout, int cfg) {
    paintSeriesAnchored(g, lf, af, ff, defaultLayout, cfg,
        (byte) 0);
  }

  public void paintSeriesAnchored(Shape gui, LineFormatRec lf, AreaFormatRec af, FillEffectFormat ff,
      LayoutSize defaultLayout, int colorIdx, byte b) {
    // The fill comes first, so the outline drawn by drawStyledLine lands on top of it.
    paintFillWithAnchor(gui, af, ff, colorIdx, b);
    drawStyledLine(gui, lf, defaultLayout);
  }

  /**
   * A default line is skipped when the layout's color resolves to 0, while an explicit line uses
   * its own color as given.
   */
  public void drawStyledLine(Shape w, LineFormatRec fmt, LayoutSize defaultLayout) {
    if (!hasArea(w, true)) {
      return;
    }
    if (isNoLine(fmt)) {
      int cfg = toColor(defaultLayout.getColorIndex());
      if (cfg != 0) {
        lineRenderer.strokeShape(w, defaultLayout.getWeight(), defaultLayout.getPattern(), cfg);
      }
    } else if (!isInvisibleLine(fmt)) {
      lineRenderer.strokeShape(w, fmt.weight, fmt.pattern, toColor(fmt.colorIndex));
    }
  }

  public void setAttachment(Object o) {
    attachment = o;
    // Keeps this renderer and its stroke renderer holding the same object.
    lineRenderer.setAttachment(o);
  }

  public abstract void layoutLabel(LabelContext lc, Rectangle rc);

  public float getFontHeight(int size) {
    return getFont(size).getSize();
  }

  public int findColor(int v, String nm) {
    return lookupColor(v, nm);
  }

  public Object getAttachment() {
    return attachment;
  }

  public void fillWithBackground(Shape gr) {
    fillShape(gr, 0x7f);
  }

  public abstract void setFillColor(Shape w, int color);

  public abstract ScaleProvider createMetrics(int type);

  public StrokeRenderer getStrokeRenderer() {
    return lineRenderer;
  }

  public abstract void clipTo(Shape shape);

  public abstract void strokeWithColor(Shape gui, int fmt);

  public abstract void beginPass();

  public abstract void fillShape(Shape graphics, int config);

  public abstract void endPass();

  public abstract StrokeRenderer createStrokeRenderer();
}
