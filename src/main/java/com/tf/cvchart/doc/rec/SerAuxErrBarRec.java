package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SerAuxErrBar record: an error bar series. The direction is 1 x plus, 2 x minus, 3 y plus, 4 y
 * minus; the error type 1 percentage, 2 fixed value, 3 standard deviation, 4 custom, 5 standard error.
 */
public class SerAuxErrBarRec extends Node {

  public byte direction;
  public byte errorType;
  /** the bars end in a cap */
  public boolean cap;
  public double value;
  public short count;
}
