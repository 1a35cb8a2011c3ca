package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The DropBar record: the gap between up or down bars, in percent of their width.
 */
public class DropBarRec extends Node {

  public short gapWidth = 150;
}
