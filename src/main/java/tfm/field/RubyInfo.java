package tfm.field;

/**
 *  This class contains information of ruby field.
 *  Align codes: 0 center, 1 distribute 0:1:0, 2 distribute 1:2:1,
 *  3 left, 4 right, 5 vertical.
 */
public class RubyInfo implements RubyProperties {
  // styles for the ruby text.
  private RubyStyle style;

  // Start and end position of ruby text and base text
  private int rubyTextStart;
  private int rubyTextEnd;

  private int rubyBaseStart;
  private int rubyBaseEnd;

  /**
   * A new instance starts at align code 0 (center). The font stays null and the size and distance
   * stay 0 until they are set.
   */
  RubyInfo() {
    style = new RubyStyle();
    setAlignCode(0);
  }

  /**
   *  Returns true if the given code is a known align code.
   */
  protected static boolean isValidAlignCode(int alignCode) {
    // Accepts exactly the codes 0 to 5 that setAlignCode maps. Everything else returns false.
    boolean ret = false;

    switch (alignCode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        ret = true;
        break;
    }

    return ret;
  }

  /**
   *  Returns the size of Ruby text.
   */
  public int getSize() {
    return style.getSize();
  }

  /**
   *  Sets the size of Ruby text.
   */
  protected void setSize(int size) {
    style.setSize(size);
  }

  /**
   *  Sets the font of Ruby.
   */
  protected void setFont(String name) {
    style.setFont(name);
  }

  /**
   *  Returns the font name of Ruby text.
   */
  public String getFont() {
    return style.getFont();
  }

  /**
   *  Sets the align code of Ruby.
   */
  protected void setAlignCode(int alignCode) {
    // Has no default branch. A code outside 0 to 5 leaves the current alignment unchanged instead
    // of resetting it.
    switch (alignCode) {
      case 0:
        style.setAlign(RubyAlign.center);
        break;

      case 1:
        style.setAlign(RubyAlign.distribute_0_1_0);
        break;

      case 2:
        style.setAlign(RubyAlign.distribute_1_2_1);
        break;

      case 3:
        style.setAlign(RubyAlign.left);
        break;

      case 4:
        style.setAlign(RubyAlign.right);
        break;

      case 5:
        style.setAlign(RubyAlign.vertical);
        break;
    }
  }

  /**
   *  Returns the alignment of Ruby.
   */
  public int getAlignCode() {
    // Inverts setAlignCode only for the alignments with a branch below. Any other value, including
    // null, reports 0.
    int code = 0;
    if (style.getAlign() == RubyAlign.center) {
      code = 0;
    } else if (style.getAlign() == RubyAlign.left) {
      code = 3;
    } else if (style.getAlign() == RubyAlign.right) {
      code = 4;
    } else if (style.getAlign() == RubyAlign.distribute_0_1_0) {
      code = 1;
    } else if (style.getAlign() == RubyAlign.distribute_1_2_1) {
      code = 2;
    } else if (style.getAlign() == RubyAlign.vertical) {
      code = 5;
    }

    return code;
  }

  /**
   *  Sets the distance of Ruby.
   */
  protected void setDistance(int distance) {
    style.setDistance(distance);
  }

  /**
   *  Returns the distance of Ruby.
   */
  public int getDistance() {
    return style.getDistance();
  }

  /**
   *  Sets the start index of Ruby text in the document.
   */
  protected void setRubyTextStart(int rubyTextStart) {
    this.rubyTextStart = rubyTextStart;
  }

  /**
   *  Returns the start index of Ruby text.
   */
  public int getRubyTextStart() {
    return rubyTextStart;
  }

  /**
   *  Sets the end index of Ruby text in the document.
   */
  protected void setRubyTextEnd(int rubyTextEnd) {
    this.rubyTextEnd = rubyTextEnd;
  }

  /**
   *  Returns the end index of Ruby text.
   */
  public int getRubyTextEnd() {
    return rubyTextEnd;
  }

  /**
   *  Sets the start index of Ruby base in the document.
   */
  protected void setRubyBaseStart(int rubyBaseStart) {
    this.rubyBaseStart = rubyBaseStart;
  }

  /**
   *  Returns the start index of Ruby base.
   */
  public int getRubyBaseStart() {
    return rubyBaseStart;
  }

  /**
   *  Sets the end index of Ruby base in the document.
   */
  protected void setRubyBaseEnd(int rubyBaseEnd) {
    this.rubyBaseEnd = rubyBaseEnd;
  }

  /**
   *  Returns the end index of Ruby base.
   */
  public int getRubyBaseEnd() {
    return rubyBaseEnd;
  }

  @Override
  public String toString() {
    // The output has one line per property and reports alignment as the numeric code, not the enum
    // name.
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("Ruby Text Offset : (" + getRubyTextStart() + ", " + getRubyTextEnd() + ")\n");
    strBuf.append("Ruby Base Offset : (" + getRubyBaseStart() + ", " + getRubyBaseEnd() + ")\n");
    strBuf.append("Font : " + getFont() + "\n");
    strBuf.append("Size : " + getSize() + "\n");
    strBuf.append("Align : " + getAlignCode() + "\n");
    strBuf.append("Distance : " + getDistance() + "\n");
    return strBuf.toString();
  }
}
