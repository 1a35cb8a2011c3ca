package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The IFmtRecord: the number format of an axis' labels.
 */
public class IFMTRec extends Node {

  public short formatIndex;

  public IFMTRec() {
  }

  public IFMTRec(short formatIndex) {
    this.formatIndex = formatIndex;
  }
}
