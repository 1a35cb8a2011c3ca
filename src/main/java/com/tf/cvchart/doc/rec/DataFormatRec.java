package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The DataFormat record: the point (or -1 for the whole series) and series a format applies to.
 */
public class DataFormatRec extends Node {

  public short pointIndex = -1;
  public short seriesIndex;
  public short seriesOrder;
  public short flags;

  public final short getPointNumber() {
    return pointIndex;
  }

  public final void setPointNumber(short point) {
    pointIndex = point;
  }
}
