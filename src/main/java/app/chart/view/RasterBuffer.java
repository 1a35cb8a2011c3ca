/*
 * Abstract holder for an 8 by 8 pattern raster whose storage type is left to subclasses, plus a
 * second copy made once at construction. StrokeRenderer marks it pixel by pixel through setMarker,
 * fillWith and setPixel. The final size getters measure the main raster.
 */
package app.chart.view;

public abstract class RasterBuffer {

  /** Pattern raster, 8 by 8 */
  private Object pixels;
  /** Copy of the pattern raster */
  private Object scratch;

  protected RasterBuffer() {
    // allocate and copyOf are subclass hooks called from this constructor.
    pixels = allocate(8, 8);
    scratch = copyOf(pixels);
  }

  protected Object getPixels() {
    return pixels;
  }

  protected abstract Object allocate(int w, int h);

  protected abstract Object copyOf(Object raster);

  public abstract void fillWith(int rgb);

  protected abstract int widthOf(Object raster);

  protected Object getScratch() {
    return scratch;
  }

  public abstract void setMarker(int v);

  public abstract void setPixel(int x, int y);

  public final int getWidth() {
    return widthOf(getPixels());
  }

  protected abstract int heightOf(Object raster);

  public final int getHeight() {
    return heightOf(getPixels());
  }
}
