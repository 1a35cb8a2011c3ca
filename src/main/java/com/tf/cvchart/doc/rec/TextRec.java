package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Text record: the alignment, color, position and content options of a chart text. The
 * alignments are 1 left or top, 2 center, 3 right or bottom, 4 justify; the rotation is in degrees
 * (counter-clockwise, 0 to 180 where over 90 means 90 less clockwise, 255 stacked).
 */
public class TextRec extends Node {

  public byte horizontalAlignment = 2;
  public byte verticalAlignment = 2;
  /** 1 transparent, 2 opaque */
  public short backgroundMode = 1;
  public int rgb;
  public int x;
  public int y;
  public int width;
  public int height;
  public boolean autoColor = true;
  public boolean showKey;
  public boolean showValue;
  public boolean autoText = true;
  public boolean generated;
  public boolean deleted;
  public boolean autoMode = true;
  public boolean showSeriesNameAndValue;
  public boolean showPercent;
  public boolean showBubbleSize;
  public boolean showCategory;
  public boolean showSeriesName;
  public short colorIndex = 0x4D;
  /** the data label placement in the low bits */
  public short flags2;
  public short rotation;

  public TextRec() {
  }

  public TextRec(short flags) {
    setFlags(flags);
  }

  public TextRec(short flags, short flags2) {
    setFlags(flags);
    this.flags2 = flags2;
  }

  public final void setBackgroundMode(short mode) {
    backgroundMode = mode;
  }

  public final void setFlags(short flags) {
    autoColor = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    showKey = AngleMath.testFlagBit(flags, (short) 0x0002, 1);
    showValue = AngleMath.testFlagBit(flags, (short) 0x0004, 2);
    autoText = AngleMath.testFlagBit(flags, (short) 0x0010, 4);
    generated = AngleMath.testFlagBit(flags, (short) 0x0020, 5);
    deleted = AngleMath.testFlagBit(flags, (short) 0x0040, 6);
    autoMode = AngleMath.testFlagBit(flags, (short) 0x0080, 7);
    showSeriesNameAndValue = AngleMath.testFlagBit(flags, (short) 0x0800, 11);
    showPercent = AngleMath.testFlagBit(flags, (short) 0x1000, 12);
    showBubbleSize = AngleMath.testFlagBit(flags, (short) 0x2000, 13);
    showCategory = AngleMath.testFlagBit(flags, (short) 0x4000, 14);
  }

  /** the data label placement: 0 default, 1 outside end, 2 inside end, 3 center, 4 inside base, 5 above, 6 below, 7 left, 8 right, 9 best fit */
  public final int getPlacement() {
    return flags2 & 0x0F;
  }

  public final void setPlacement(int placement) {
    flags2 = (short) ((flags2 & ~0x0F) | (placement & 0x0F));
  }
}
