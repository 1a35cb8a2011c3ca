package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SerFmt record: the line and bubble options of a series.
 */
public class SerFmtRec extends Node {

  public short flags;
  /** the series' picture fill is laid out automatically */
  public boolean automatic;

  public final boolean isSmoothed() {
    return AngleMath.testFlagBit(flags, (short) 0x0001, 0);
  }

  public final void setSmoothed(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0001, on);
  }

  public final boolean isBubble3D() {
    return AngleMath.testFlagBit(flags, (short) 0x0002, 1);
  }

  public final void setBubble3D(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0002, on);
  }

  public final boolean isShadow() {
    return AngleMath.testFlagBit(flags, (short) 0x0004, 2);
  }

  public final void setShadow(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0004, on);
  }

  public final void setAutomatic(boolean on) {
    automatic = on;
  }
}
