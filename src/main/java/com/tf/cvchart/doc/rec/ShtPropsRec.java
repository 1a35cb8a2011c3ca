/*
 * Keeps chart sheet options as bits of flags, read and changed through AngleMath, alongside the
 * empty cell plotting mode.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The ShtProps record: chart sheet options, and how empty cells are plotted (0 gaps, 1 zero, 2
 * interpolated).
 */
public class ShtPropsRec extends Node {

  /**
   * 0x000A sets bit 1 (plot visible cells only) and bit 3 (manual plot area); the other bits start
   * clear.
   */
  public short flags = 0x000A;
  public byte emptyPlotting;

  public final boolean isPlotVisibleOnly() {
    return AngleMath.testFlagBit(flags, (short) 0x0002, 1);
  }

  public final void setPlotVisibleOnly(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0002, on);
  }

  /**
   * Bit 3 has a setter here but no getter.
   */
  public final void setManualPlotArea(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0008, on);
  }

  public final void setNotSizeWithWindow(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0004, on);
  }

  public final boolean isAlwaysAutoPlotArea() {
    return AngleMath.testFlagBit(flags, (short) 0x0010, 4);
  }

  public final void setAlwaysAutoPlotArea(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0010, on);
  }
}
