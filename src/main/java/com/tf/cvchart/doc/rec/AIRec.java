package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The BRAI record: where a series' name, values, categories or bubble sizes come from. The link
 * type is 0 name, 1 values, 2 categories, 3 bubble sizes; the reference type 0 default, 1 values
 * given in the chart, 2 a worksheet reference, 4 an error. The formula holds the parsed reference.
 */
public class AIRec extends Node {

  public byte linkType;
  public byte referenceType;
  /** the number format is the AI's own, not the source cells' */
  public boolean customFormat;
  public short formatIndex;
  public short formulaLength;
  private byte[] formula;

  public AIRec() {
  }

  public AIRec(byte linkType) {
    this.linkType = linkType;
  }

  public final void setFlags(short flags) {
    customFormat = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
  }

  public final boolean isCustomFormat() {
    return customFormat;
  }

  public final void setFormula(byte[] formula) {
    this.formula = formula;
    formulaLength = (short) (formula == null ? 0 : formula.length);
  }

  public final byte[] getFormula() {
    return formula;
  }

  @Override
  public Object clone() {
    AIRec rec = (AIRec) super.clone();
    rec.formula = formula == null ? null : formula.clone();
    return rec;
  }
}
