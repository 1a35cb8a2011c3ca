package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The AreaFormat record: the fill of an area. Pattern 0 is no fill, 1 a solid fill of the
 * foreground color; the colors are kept as RGB values and as palette indices.
 */
public class AreaFormatRec extends Node {

  public int foregroundRgb = 0xFFFFFF;
  public int backgroundRgb;
  public short pattern = 1;
  public boolean auto = true;
  public boolean invertNegative;
  public short foregroundIndex = 0x4E;
  public short backgroundIndex = 0x4D;

  public AreaFormatRec() {
  }

  public AreaFormatRec(int foregroundRgb, int backgroundRgb, short pattern, short foregroundIndex,
      short backgroundIndex, boolean auto, boolean invertNegative) {
    this.foregroundRgb = foregroundRgb;
    this.backgroundRgb = backgroundRgb;
    this.pattern = pattern;
    this.foregroundIndex = foregroundIndex;
    this.backgroundIndex = backgroundIndex;
    this.auto = auto;
    this.invertNegative = invertNegative;
  }

  public final void setFlags(short flags) {
    auto = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    invertNegative = AngleMath.testFlagBit(flags, (short) 0x0002, 1);
  }

  public final boolean isSameAs(AreaFormatRec o) {
    return o != null && foregroundRgb == o.foregroundRgb && backgroundRgb == o.backgroundRgb
        && pattern == o.pattern && auto == o.auto && invertNegative == o.invertNegative
        && foregroundIndex == o.foregroundIndex && backgroundIndex == o.backgroundIndex;
  }
}
