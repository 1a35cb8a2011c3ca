package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The PicF record: how a picture fill is laid out (1 stretched, 2 stacked, 3 stacked and scaled).
 */
public class PICFRec extends Node {

  public short pictureType = 1;
  public short multiplier;
  public boolean topBottom;
  public boolean backFront;
  public boolean leftRight;
  public double scale;
  /** the picture is scaled to the units given in scale */
  public boolean scaled;

  public final void setFlags(short flags) {
    topBottom = AngleMath.testFlagBit(flags, (short) 0x0200, 9);
    backFront = AngleMath.testFlagBit(flags, (short) 0x0400, 10);
    leftRight = AngleMath.testFlagBit(flags, (short) 0x0800, 11);
  }
}
