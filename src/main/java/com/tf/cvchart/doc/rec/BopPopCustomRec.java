package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The BopPopCustom record: one bit a point, set for the points that go to the secondary bar or
 * pie of a custom split.
 */
public class BopPopCustomRec extends Node {

  /** the number of points */
  public short count;
  public byte[] data = new byte[0];

  public final boolean isSelected(int point) {
    return point >= 0 && (point >> 3) < data.length && (data[point >> 3] & (1 << (point & 7))) != 0;
  }
}
