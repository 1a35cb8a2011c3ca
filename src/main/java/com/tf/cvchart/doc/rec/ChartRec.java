package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Chart record: the position and size of the chart area, in points.
 */
public class ChartRec extends Node {

  public int x;
  public int y;
  public int width;
  public int height;
}
