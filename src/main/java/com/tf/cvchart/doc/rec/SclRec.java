package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Scl record: the zoom of a chart sheet, as a fraction.
 */
public class SclRec extends Node {

  public short numerator = 1;
  public short denominator = 1;

  /** the zoom in percent */
  public final short getScale() {
    return denominator == 0 ? 100 : (short) (numerator * 100 / denominator);
  }
}
