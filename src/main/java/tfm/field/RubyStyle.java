package tfm.field;

/**
 * Plain holder. The font stays null and the size and distance stay 0 until their setters are
 * called.
 */
public class RubyStyle {
  // Font style
  private RubyAlign align;
  private String font;
  private int size;
  private int distance;

  /**
   * @return the alignment of the ruby text
   */
  public RubyAlign getAlign() {
    return align;
  }

  /**
   * Set the size of ruby text
   */
  public void setSize(int size) {
    this.size = size;
  }

  /**
   * Set the font of ruby text
   */
  public void setFont(String font) {
    this.font = font;
  }

  /**
   * Set the alignment of ruby text
   */
  public void setAlign(RubyAlign align) {
    this.align = align;
  }

  /**
   * @return the font of the ruby text
   */
  public String getFont() {
    return font;
  }

  /**
   * 
   * Set the Distance of Ruby Base and Ruby Text
   */
  public void setDistance(int distance) {
    this.distance = distance;
  }

  /**
   * @return the size of the ruby text 
   */
  public int getSize() {
    return size;
  }

  /**
   * @return the distance of the ruby base and the ruby text
   */
  public int getDistance() {
    return distance;
  }
}
