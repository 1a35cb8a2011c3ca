package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Pos record: the position of a chart element, by its modes and two corners.
 */
public class PosRec extends Node {

  public short topLeftMode;
  public short bottomRightMode;
  public int x1;
  public int y1;
  public int x2;
  public int y2;

  public PosRec() {
  }

  public PosRec(short topLeftMode, short bottomRightMode) {
    this.topLeftMode = topLeftMode;
    this.bottomRightMode = bottomRightMode;
  }
}
