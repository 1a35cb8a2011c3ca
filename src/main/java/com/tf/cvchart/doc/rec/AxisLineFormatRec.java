package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The AxisLine record: which line of an axis the next LineFormat describes (0 the axis, 1 major
 * gridlines, 2 minor gridlines, 3 walls or floor).
 */
public class AxisLineFormatRec extends Node {

  public short type;
}
