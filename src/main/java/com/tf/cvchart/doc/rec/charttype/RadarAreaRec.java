package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.AngleMath;

/**
 * This class implement the Radar Area record
 */
public class RadarAreaRec extends ChartTypeRec {
  /**
   * Bit 0 is the only flag with accessors here.
   */
  public short flags;

  public RadarAreaRec() {
    // Starts with no flags, so the radar is not filled.
    this((short)0);
  }
  public RadarAreaRec(short flags) {
    this.flags = flags;
  }

  // ****************************************************************
  // Flags Methods
  // ****************************************************************
  
  /**
   * Sets whether the radar is filled
   */
  public final void setFilled(boolean filled){
    this.flags = AngleMath.combineFlags(flags, (short)0x0001, filled);
  }
  
  /**
   * Gets whether the radar is filled
   */
  public final boolean isFilled() {
    return AngleMath.testFlagBit(flags, (short)0x0001, 0);
  }

  @Override
  public Object clone() {
    // Flags hold all the state of this record.
    return new RadarAreaRec(flags);
  }
}
