package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The PlotGrowth record: how fonts grow with the plot area (16.16 fixed point).
 */
public class PlotGrowthRec extends Node {

  public int horizontal = 0x10000;
  public int vertical = 0x10000;
}
