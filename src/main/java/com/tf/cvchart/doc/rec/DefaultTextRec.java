package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The DefaultText record: which texts the next Text record formats (0 and 1 data labels of a chart
 * group, 2 all texts, 3 all scaled texts).
 */
public class DefaultTextRec extends Node {

  public short id;

  public DefaultTextRec() {
  }

  public DefaultTextRec(short id) {
    this.id = id;
  }
}
