package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The ChartFormat record: a chart type group's options and its drawing order.
 */
public class ChartFormatRec extends Node {

  public boolean varyColors;
  /** the drawing order of the group */
  public short index;

  public ChartFormatRec() {
  }

  public ChartFormatRec(short flags, short index) {
    varyColors = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    this.index = index;
  }

  public final boolean isVaryColors() {
    return varyColors;
  }

  public final void setVaryColors(boolean vary) {
    varyColors = vary;
  }
}
