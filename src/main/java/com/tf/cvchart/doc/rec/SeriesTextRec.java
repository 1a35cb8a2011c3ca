package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SeriesText record: a literal text of a series name or a chart text.
 */
public class SeriesTextRec extends Node {

  public short id;
  public short flags;
  private byte length;
  private String text;

  public SeriesTextRec() {
  }

  public SeriesTextRec(String text) {
    setText(text);
  }

  public final String getText() {
    return text;
  }

  public final void setText(String text) {
    this.text = text;
    this.length = (byte) (text == null ? 0 : text.length());
  }

  public final void setLength(byte length) {
    this.length = length;
  }

  public final byte getLength() {
    return length;
  }
}
