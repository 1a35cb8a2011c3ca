/*
 * Abstract line painter used by ChartRenderer to stroke either a straight segment or a shape's
 * outline. Both public entry points skip pattern 5, set the color, prepare an 8 by 8 raster for
 * patterns 6 to 8, and pick a width scale and dash array from the weight and pattern. They then
 * hand over the geometry and call beginStroke and endStroke. Every patterned stroke reuses the one
 * raster buffer, and ChartRenderer keeps the attachment in step with its own.
 */
package app.chart.view;

import java.awt.Shape;

public abstract class StrokeRenderer {

  /** Dash pattern for line pattern 20 */
  private static final float[] SOLID_DASH = new float[] {1, 1};

  //----------------------------------------------------------------------
  //
  // We are rendering two types of entities - lines and shape borders.
  //
  //----------------------------------------------------------------------

  private static final float[][] DASH_SHORT = new float[][]{
    {3, 3}, {3, 3}, {4, 8}, {6, 15}};

  /**
   * Rows are chosen by weight + 1, so weights -1, 0, 1 and 2 map to rows 0 to 3. The short, long
   * and extra tables follow the same layout.
   */
  private static final float[][] DASH_MEDIUM = new float[][]{
    {18, 8}, {18, 8}, {18, 10}, {20, 12}};

  private static final float[][] DASH_LONG = new float[][]{
    {9, 3, 3, 3}, {9, 3, 3, 3}, {14, 5, 5, 5}, {22, 13, 6, 13}};

  private static final float[][] DASH_EXTRA = new float[][]{
    {9, 3, 3, 3, 3, 3}, {9, 3, 3, 3, 3, 3},
    {14, 5, 5, 5, 5, 5}, {22, 13, 6, 13, 6, 13,}};

  /** Caller-supplied object */
  private Object attachment;
  /**
   * Created by the subclass factory while this object is being constructed, and reused for
   * patterns 6, 7 and 8, so each patterned stroke rewrites it.
   */
  private RasterBuffer buffer = createBuffer();

  protected StrokeRenderer() {}

  /**
   * Marks every fourth pixel in each row, starting at 0 on even rows and 2 on odd ones. On the
   * 8-wide raster that is x 0 and 4, then 2 and 6. setMarker and fillWith run before the setPixel
   * calls.
   */
  private static void fillAlternatingRows(RasterBuffer buf, int rgb) {
    int x, y;
    buf.setMarker(-1);
    buf.fillWith(rgb);
    int w = buf.getWidth(), h = buf.getHeight();
    for (y = 0; y < h; y++) {
      for (x = (y & 1) == 0 ? 0 : 2; x < w; x += 4) {
        buf.setPixel(x, y);
      }
    }
  }

  /**
   * Patterns 6 to 8 refill the shared raster and pass its pixels to applyAttachment; any other
   * pattern passes null instead.
   */
  private void paintStyle(short style, int rgb) {
    RasterBuffer buf;
    switch (style) {
      case 6:
        {
          buf = buffer;
          fillDiagonalRows4(buf, rgb);
          applyAttachment(buf.getPixels());
          break;
        }
      case 7:
        {
          buf = buffer;
          fillDiagonalRows2(buf, rgb);
          applyAttachment(buf.getPixels());
          break;
        }
      case 8:
        {
          buf = buffer;
          fillAlternatingRows(buf, rgb);
          applyAttachment(buf.getPixels());
          break;
        }
      default:
        applyAttachment(null);
    }
  }

  /**
   * lineType carries the line pattern and dashStyle the weight, as strokeLine and strokeShape pass
   * them. Patterns 1 to 4 pick the medium, short, long and extra tables, 20 gives {1, 1}, and
   * other patterns return null. Example: pattern 1 with weight 0 gives DASH_MEDIUM[1] = {18, 8}.
   */
  protected static float[] lookupDashes(short lineType, short dashStyle) {
    float[] array = null;
    switch (lineType) {
      case 1:
        if (dashStyle < DASH_MEDIUM.length) {
          array = DASH_MEDIUM[dashStyle + 1];
        }
        break;
      case 2:
        if (dashStyle < DASH_SHORT.length) {
          array = DASH_SHORT[dashStyle + 1];
        }
        break;
      case 3:
        if (dashStyle < DASH_LONG.length) {
          array = DASH_LONG[dashStyle + 1];
        }
        break;
      case 4:
        if (dashStyle < DASH_EXTRA.length) {
          array = DASH_EXTRA[dashStyle + 1];
        }
        break;
      case 20:
        array = SOLID_DASH;
        break;
    }
    return array;
  }

  /**
   * Marks every second pixel in each row, shifted by one on odd rows, which gives a checkerboard
   * covering half the raster.
   */
  private static void fillDiagonalRows2(RasterBuffer buf, int rgb) {
    int x, y;
    buf.setMarker(-1);
    buf.fillWith(rgb);
    int w = buf.getWidth(), h = buf.getHeight();
    for (y = 0; y < h; y++) {
      for (x = (y & 1) == 0 ? 0 : 1; x < w; x += 2) {
        buf.setPixel(x, y);
      }
    }
  }

  /**
   * Marks every fourth pixel in each row. Even rows get x 0 and 4 on the 8-wide raster, and odd
   * rows are offset by 2, to 2 and 6.
   */
  private static void fillDiagonalRows4(RasterBuffer buf, int rgb) {
    int x, y;
    buf.setMarker(-1);
    buf.fillWith(rgb);
    int w = buf.getWidth(), h = buf.getHeight();
    for (y = 0; y < h; y++) {
      for (x = (y & 1) == 0 ? 0 : -2; x < w; x += 4) {
        buf.setPixel(x, y);
      }
    }
  }

  /**
   * Weight -1 gives 0.5, 1 gives 2 and 2 gives 3; every other value, including 0, gives 1.
   */
  protected float getWidthScale(short width) {
    float v = 1.0f;
    switch (width) {
      case -1:
        v = 0.5f;
        break;
      case 1:
        v = 2.0f;
        break;
      case 2:
        v = 3.0f;
        break;
    }
    return v;
  }

  public Object getAttachment() {
    return attachment;
  }

  protected abstract void drawLineSegment(double x, double y, double x2, double y2);

  /**
   * ChartRenderer.drawLine passes the weight as lineType and the pattern as width. Pattern 5 or a
   * zero-length segment returns before any hook runs. Otherwise subclasses get setColor, the
   * raster via paintStyle, setDashPattern, the segment, beginStroke and endStroke, in that order.
   */
  public final void strokeLine(double x1, double y1, double x2, double y2,
      short lineType, short width, int rgb) {

    if (width == 5 || x1 == x2 && y1 == y2) {
      return;
    }

    float scale = getWidthScale(lineType);
    float[] dashes = lookupDashes(width, lineType);
    setColor(rgb);
    paintStyle(width, rgb);
    setDashPattern(scale, dashes);
    drawLineSegment(x1, y1, x2, y2);
    beginStroke();
    endStroke();
  }

  protected abstract void setDashPattern(float width, float[] cfg);

  protected abstract void setColor(int rgb);

  protected abstract void traceShape(Shape outerShape);

  /**
   * Mirrors strokeLine for an outline. pref carries the weight and colorIndex the pattern, as
   * drawStyledLine passes them, and pattern 5 returns before any hook runs.
   */
  public final void strokeShape(Shape shape, short pref, short colorIndex, int rgbValue) {
    if (colorIndex == 5) {
      return;
    }

    float val = getWidthScale(pref);
    float[] config = lookupDashes(colorIndex, pref);
    setColor(rgbValue);
    paintStyle(colorIndex, rgbValue);
    setDashPattern(val, config);
    traceShape(shape);
    beginStroke();
    endStroke();
  }

  /**
   * ChartRenderer.setAttachment calls this alongside setting its own field.
   */
  public void setAttachment(Object obj) {
    attachment = obj;
  }

  public abstract void setVisible(boolean result);

  protected abstract RasterBuffer createBuffer();

  protected abstract void applyAttachment(Object style);

  protected abstract void beginStroke();

  protected abstract void endStroke();
}
