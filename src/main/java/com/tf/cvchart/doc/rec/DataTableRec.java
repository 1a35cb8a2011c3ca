/*
 * Holds the option bits of a data table in one short, flags, and reads or writes each bit through
 * AngleMath. Each getter and its setter use the same mask: bit 0 for the horizontal border, then
 * the vertical border and the outline, up to bit 3 for the keys.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Dat record: the options of a data table (horizontal and vertical borders, outline, keys).
 */
public class DataTableRec extends Node {

  /**
   * 0x0F sets bits 0 to 3, so a new table starts with both borders, the outline and the keys on.
   */
  public short flags = 0x0F;

  public final boolean hasHorizontalBorder() {
    return AngleMath.testFlagBit(flags, (short) 0x0001, 0);
  }

  public final boolean hasVerticalBorder() {
    return AngleMath.testFlagBit(flags, (short) 0x0002, 1);
  }

  public final boolean hasOutline() {
    return AngleMath.testFlagBit(flags, (short) 0x0004, 2);
  }

  public final void setHorizontalBorder(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0001, on);
  }

  public final void setVerticalBorder(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0002, on);
  }

  public final void setOutline(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0004, on);
  }

  public final void setShowKeys(boolean on) {
    flags = AngleMath.combineFlags(flags, (short) 0x0008, on);
  }

  public final boolean hasKeys() {
    return AngleMath.testFlagBit(flags, (short) 0x0008, 3);
  }
}
