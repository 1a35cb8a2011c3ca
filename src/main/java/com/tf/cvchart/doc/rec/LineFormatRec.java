package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The LineFormat record: the color, pattern and weight of a line. The pattern is 0 solid, 1 dash,
 * 2 dot, 3 dash dot, 4 dash dot dot, 5 none, 6 to 8 dark, medium and light gray; the weight -1
 * hairline, 0 single, 1 double, 2 triple.
 */
public class LineFormatRec extends Node {

  public int rgb;
  public short pattern;
  public short weight;
  /** the line takes its format from the chart's defaults */
  public boolean auto = true;
  public boolean axisOn;
  public boolean autoColor;
  public short colorIndex = 0x4D;

  public LineFormatRec() {
  }

  public LineFormatRec(short pattern) {
    this.pattern = pattern;
    this.auto = false;
  }

  public LineFormatRec(short pattern, boolean auto, boolean autoColor) {
    this.pattern = pattern;
    this.auto = auto;
    this.autoColor = autoColor;
  }

  public final void setFlags(short flags) {
    auto = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    axisOn = AngleMath.testFlagBit(flags, (short) 0x0004, 2);
    autoColor = AngleMath.testFlagBit(flags, (short) 0x0008, 3);
  }

  /** An invisible line has pattern 5 and is no longer automatic. */
  public final void setVisible(boolean visible) {
    if (visible) {
      if (pattern == 5) {
        pattern = 0;
      }
    } else {
      pattern = 5;
      auto = false;
    }
  }

  public final boolean isVisible() {
    return pattern != 5;
  }

  public final boolean isSameFormat(LineFormatRec o) {
    return o != null && rgb == o.rgb && pattern == o.pattern && weight == o.weight && auto == o.auto
        && autoColor == o.autoColor && colorIndex == o.colorIndex;
  }

  /** True while the line still equals a new record, that is, nothing was read or set for it. */
  public final boolean isDefault() {
    return isSameFormat(new LineFormatRec());
  }
}
