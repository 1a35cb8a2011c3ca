package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The EndObject record that closes a block of future records.
 */
public class SecondEndRec extends Node {

  public short fBarLn;
  public short iSplit;
  public short numStep;
  public short numDrop;
  public short numUp;
  public short numDown;
}
