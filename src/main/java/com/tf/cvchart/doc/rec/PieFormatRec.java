package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The PieFormat record: how far a slice is pulled out, in percent of the radius.
 */
public class PieFormatRec extends Node {

  public short explosion;
}
