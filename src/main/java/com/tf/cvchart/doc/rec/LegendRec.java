package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Legend record: the position and size of the legend, where it docks (0 bottom, 1 corner, 2
 * top, 3 right, 4 left, 7 not docked) and its options.
 */
public class LegendRec extends Node {

  public int x;
  public int y;
  public int dx;
  public int dy;
  /** 1 for medium spacing */
  public byte spacing = 1;
  public byte dockMode = 3;
  public short flags = 0x1F;

  private boolean get(int bit) {
    return AngleMath.testFlagBit(flags, (short) (1 << bit), bit);
  }

  private void set(int bit, boolean on) {
    flags = AngleMath.combineFlags(flags, (short) (1 << bit), on);
  }

  public final boolean isAutoPosition() { return get(0); }
  public final void setAutoPosition(boolean on) { set(0, on); set(1, on); }
  public final boolean isVertical() { return get(4); }
  public final void setVertical(boolean on) { set(4, on); }
  public final boolean isDataTable() { return get(5); }
  public final void setDataTable(boolean on) { set(5, on); }
}
