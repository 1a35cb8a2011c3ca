package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The LegendException record: a legend entry (a point, or -1 for the whole series) that is deleted
 * or has its own label format.
 */
public class LegendExceptionRec extends Node {

  public short pointIndex = -1;
  public short flags;

  public final boolean isDeleted() {
    return AngleMath.testFlagBit(flags, (short) 0x0001, 0);
  }

  public final void setDeleted(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0001, on);
  }

  public final boolean isLabel() {
    return AngleMath.testFlagBit(flags, (short) 0x0002, 1);
  }

  public final void setLabel(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0002, on);
  }
}
