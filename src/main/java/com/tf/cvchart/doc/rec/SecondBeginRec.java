package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The StartObject record that opens a block of future records.
 */
public class SecondBeginRec extends Node {

  public short number;
  public short degree;
  public short lineType;
  public short mainType;
  public short bFee;
  public short mainTotal;
}
