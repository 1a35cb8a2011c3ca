/*
 * Holds the extended data label options: which parts a label shows, kept as bits of option, and
 * the separator text. The private get and set helpers turn a bit index into a mask and read or
 * change that bit through AngleMath. Each public accessor pair goes through them with one fixed
 * index, from 0 for the series name up to 5 for the label being enabled.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The DataLabExtContents record: what an extended data label shows, and the separator.
 */
public class DataLabelOptionRec extends Node {

  public short option;
  public short viewOption;
  public short posOption;
  public short adjOption;
  public short factor;
  public short color;
  public short distance;
  public short separatorLength;
  private String separator;

  /**
   * Bit n maps to the mask 1 << n; for example, bit 3 gives 0x0008.
   */
  private boolean get(int bit) {
    return AngleMath.testFlagBit(option, (short) (1 << bit), bit);
  }

  private void set(int bit, boolean on) {
    option = AngleMath.combineFlags(option, (short) (1 << bit), on);
  }

  public final boolean isShowSeriesName() { return get(0); }
  public final void setShowSeriesName(boolean on) { set(0, on); }
  public final boolean isShowCategory() { return get(1); }
  public final void setShowCategory(boolean on) { set(1, on); }
  public final boolean isShowValue() { return get(2); }
  public final void setShowValue(boolean on) { set(2, on); }
  public final boolean isShowPercent() { return get(3); }
  public final void setShowPercent(boolean on) { set(3, on); }
  public final boolean isShowBubbleSize() { return get(4); }
  public final void setShowBubbleSize(boolean on) { set(4, on); }
  public final boolean isLabelEnabled() { return get(5); }
  public final void setLabelEnabled(boolean on) { set(5, on); }

  public final String getSeparator() {
    return separator;
  }

  public final void setSeparator(String sep) {
    separator = sep;
    // Keeps separatorLength in step with separator, with null counting as length 0. The cast to
    // short keeps only the low 16 bits of the string's length.
    separatorLength = (short) (sep == null ? 0 : sep.length());
  }
}
