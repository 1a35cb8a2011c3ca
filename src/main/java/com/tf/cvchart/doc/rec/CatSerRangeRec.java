package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The CatSerRange record: where the value axis crosses a category or series axis, and how often
 * labels and ticks are drawn.
 */
public class CatSerRangeRec extends Node {

  public short crossesAt = 1;
  public short labelInterval = 1;
  /** the label frequency that the .xlsx reader gives an area group's category axis (0), and a group of type 10's (1) */
  public short labelFrequency;
  public short tickInterval = 1;
  /** the value axis crosses between categories */
  public boolean between = true;
  /** the value axis crosses at the last category */
  public boolean maxCross;
  public boolean reverse;

  public final void setMaxCross(boolean on) {
    maxCross = on;
  }

  public final void setReversed(boolean on) {
    reverse = on;
  }

  public final void setFlags(short flags) {
    between = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    maxCross = AngleMath.testFlagBit(flags, (short) 0x0002, 1);
    reverse = AngleMath.testFlagBit(flags, (short) 0x0004, 2);
  }
}
