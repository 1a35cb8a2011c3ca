package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.AngleMath;

/**
 * This class implement the Radar record
 */
public class RadarRec extends ChartTypeRec {

    /**
     * Bit 0 is read and written as markers.
     */
    public short flags;

  public RadarRec() {
    // Starts with no flags, so markers are off.
    this((short)0);
  }
  public RadarRec(short flags) {
    this.flags = flags;
  }

  // ****************************************************************
  // Flags Methods
  // ****************************************************************
  
  /**
   * Sets whether the axis labels should be displayed
   */
  public final void setMarkers(boolean markers){
    this.flags = AngleMath.combineFlags(flags, (short)0x0001, markers);
  }
  
  /**
   * Gets whether the axis labels should be displayed
   */
  public final boolean isMarkers() {
    return AngleMath.testFlagBit(flags, (short)0x0001, 0);
  }

  @Override
  public Object clone() {
    // Flags hold all the state of this record.
    return new RadarRec(flags);
  }
}
