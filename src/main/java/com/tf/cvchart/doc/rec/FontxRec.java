package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Fontx record: the font of a text, as an index into the workbook's fonts.
 */
public class FontxRec extends Node {

  public short fontIndex;
  public boolean vertical;

  public FontxRec() {
  }

  public FontxRec(short fontIndex) {
    this.fontIndex = fontIndex;
  }
}
