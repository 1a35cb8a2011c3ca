package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

import java.io.ByteArrayOutputStream;

/**
 * The GelFrame records of a fill effect: the drawing properties they carry, gathered over the
 * record and its continuations.
 */
public class GelFrameRec extends Node {

  private final ByteArrayOutputStream data = new ByteArrayOutputStream();

  public final void addData(byte[] bytes) {
    data.write(bytes, 0, bytes.length);
  }

  public final byte[] getData() {
    return data.toByteArray();
  }

  @Override
  public Object clone() {
    GelFrameRec copy = new GelFrameRec();
    copy.addData(getData());
    return copy;
  }
}
