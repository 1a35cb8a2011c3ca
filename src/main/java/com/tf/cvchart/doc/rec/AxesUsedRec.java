package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The AxesUsed record: the number of axis groups, 1 or 2.
 */
public class AxesUsedRec extends Node {

  public short count = 1;
}
