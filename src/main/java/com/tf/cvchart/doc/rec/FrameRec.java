package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Frame record: the border style of a frame (0 plain, 4 with shadow) and whether its size and
 * position are automatic.
 */
public class FrameRec extends Node {

  public short frameType;
  public boolean autoSize = true;
  public boolean autoPosition = true;

  public final void setFrameType(short type) {
    frameType = type;
  }

  public final void setFlags(short flags) {
    autoSize = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    autoPosition = AngleMath.testFlagBit(flags, (short) 0x0002, 1);
  }
}
