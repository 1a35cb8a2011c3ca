package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SerToCrt record: the chart type group a series is drawn in.
 */
public class SerToCrtRec extends Node {

  public short chartGroupIndex;
}
