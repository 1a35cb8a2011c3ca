package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.AngleMath;

/**
 * This class implement the Line record
 */

public class LineRec extends ChartTypeRec {
  /**
   * Bit 0 is stacked and bit 1 is markers; the no-argument constructor leaves both clear.
   */
  public short flags;

  // ****************************************************************
  // Constructors
  // ****************************************************************

  public LineRec() {}
  public LineRec(short flags) {
    this.flags = flags;
  }
  
  /**
   * Set if the data is stacked
   * 
   * @param stacked true to stack the data
   */
  public final void setStacked(boolean stacked) {
    this.flags = AngleMath.combineFlags(this.flags, (short)0x0001, stacked);
  }

  /**
   * Returns true if the data is stacked
   */
  public final boolean isStacked() {
    return AngleMath.testFlagBit(flags, (short)0x0001, 0);
  }
  
  /**
   * Set whether the data is stacked as percent
   */
  public final void setPercent(boolean percent){
  	this.flags = AngleMath.combineFlags(this.flags, (short)0x0002, percent);
  }
  
  /**
   * Get whether the data is stacked as percent
   * return true if stacked as percent
   */
  public final boolean isPercent(){
  	return AngleMath.testFlagBit(flags, (short)0x0002, 1);
  }
  
  @Override
  public Object clone() {
  	// Flags hold all the state of this record.
  	return new LineRec(flags);
  }
}
