package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The AxisParent record: an axis group (0 primary, 1 secondary) and the position of its plot area.
 */
public class AxisParentRec extends Node {

  public short index;
  public int x;
  public int y;
  public int width;
  public int height;
}
