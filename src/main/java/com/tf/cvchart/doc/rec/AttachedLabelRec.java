/*
 * Keeps a data label's show-options as separate bits of one flags short, each getter and setter
 * pair working through a private helper that takes a bit number.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The AttachedLabel record: which parts a data label shows.
 */
public class AttachedLabelRec extends Node {

  public short flags;

  /**
   * Bit n maps to mask 1 << n, so get(4) tests 0x0010; bits 2 and 3 have no accessor here.
   */
  private boolean get(int bit) {
    return AngleMath.testFlagBit(flags, (short) (1 << bit), bit);
  }

  /**
   * Passes combineFlags only the mask of the one bit, so the setters for different options work on
   * different bits of flags.
   */
  private void set(int bit, boolean on) {
    flags = AngleMath.combineFlags(flags, (short) (1 << bit), on);
  }

  public final boolean isShowValue() { return get(0); }
  public final void setShowValue(boolean on) { set(0, on); }
  public final boolean isShowPercent() { return get(1); }
  public final void setShowPercent(boolean on) { set(1, on); }
  public final boolean isShowCategory() { return get(4); }
  public final void setShowCategory(boolean on) { set(4, on); }
  public final boolean isShowBubbleSize() { return get(5); }
  public final void setShowBubbleSize(boolean on) { set(5, on); }
  public final boolean isShowSeriesName() { return get(6); }
  public final void setShowSeriesName(boolean on) { set(6, on); }
}
