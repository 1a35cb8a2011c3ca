package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Chart3DBarShape record: the shape of 3-D bars, rounded (cylinders, cones) or not, and how
 * they taper (0 none, 1 to a point at the top of each bar, 2 to a point at the chart's maximum).
 */
public class ExtraRec extends Node {

  public boolean rounded;
  public byte taper;
}
