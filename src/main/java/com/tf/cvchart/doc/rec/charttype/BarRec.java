package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.AngleMath;

/**
 * This class implement the Bar record
 */
public class BarRec extends ChartTypeRec {

  public short shape;
  public short gapWidth;
  public short flags;
  
  /**
   * Bits 0 to 2 of flags; each accessor passes the matching bit index with its mask.
   */
  private static final short FLAG_STACKED = 0x0001;
  private static final short FLAG_PERCENT = 0x0002;
  private static final short FLAG_THREE_D = 0x0004;

  // ****************************************************************
  // Constructors
  // ****************************************************************

  public BarRec() {
    // Defaults to shape 0, gap width 50 and no flags set.
    this((short)0, (short)50, (short)0);
  }
  
  public BarRec(short shape, short gapWidth, short flags) {
    this.shape = shape;
    this.gapWidth = gapWidth;
    this.flags = flags;
  }

  // ****************************************************************
  // Flags Methods
  // ****************************************************************

  /**
   * Set if the data is stacked
   * 
   * @param stacked true to stack the data
   */
  public final void setStacked(boolean stacked) {
    this.flags = (short) AngleMath.combineFlags(this.flags, FLAG_STACKED, stacked);
  }

  /**
   * Returns true if the data is stacked
   */
  public final boolean isStacked() {
    return AngleMath.testFlagBit(flags, FLAG_STACKED, 0);
  }

  /**
   * Set whether the data is stacked as percent
   * 
   * @param stacked True if stacked as percent
   */
  public final void setPercent(boolean stacked) {
    this.flags = (short) AngleMath.combineFlags(flags, FLAG_PERCENT, stacked);
  }

  /**
   * Get whether the data is stacked as percent
   */
  public final boolean isPercent() {
    return AngleMath.testFlagBit(flags, FLAG_PERCENT, 1);
  }
  /**
   * Set whether the data is displayed as 3D
   * 
   * @param threeD True to display as 3D
   */
  public final void setThreeD(boolean threeD) {
    this.flags = (short) AngleMath.combineFlags(flags, FLAG_THREE_D, threeD);
  }

  /**
   * Get whether the data is displayed as 3D
   */
  public final boolean isThreeD() {
    return AngleMath.testFlagBit(flags, FLAG_THREE_D, 2);
  }

  @Override
  public Object clone() {
    // Copies the shorts by value, so the clone shares nothing with this record.
    return new BarRec(shape, gapWidth, flags);
  }
}
