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
    this.flags = (short) AngleMath.combineFlags(this.flags, (short)0x0001, stacked);
  }

  /**
   * Returns true if the data is stacked
   */
  public final boolean isStacked() {
    return AngleMath.testFlagBit(flags, (short)0x0001, 0);
  }
  
  /**
   * Set the display marker
   */
  public final void setMarkers(boolean show){
  	this.flags = (short) AngleMath.combineFlags(this.flags, (short)0x0002, show);
  }
  
  /**
   * Get the display marker
   * return true if show the markers
   */
  public final boolean isMarkers(){
  	return AngleMath.testFlagBit(flags, (short)0x0002, 1);
  }
  
  @Override
  public Object clone() {
  	// Flags hold all the state of this record.
  	return new LineRec(flags);
  }
}
