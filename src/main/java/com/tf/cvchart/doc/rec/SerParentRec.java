package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SerParent record: the 1-based series a trendline or error bar series belongs to.
 */
public class SerParentRec extends Node {

  public short parentIndex;
}
