package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.AngleMath;

/**
 * This class implement the Bar record
 */
public class BarRec extends ChartTypeRec {

  public short overlap;
  public short gapWidth;
  public short flags;
  
  /**
   * Bits 0 to 2 of flags; each accessor passes the matching bit index with its mask.
   */
  private static final short FLAG_HORIZONTAL = 0x0001;
  private static final short FLAG_STACKED = 0x0002;
  private static final short FLAG_PERCENT = 0x0004;

  // ****************************************************************
  // Constructors
  // ****************************************************************

  public BarRec() {
    // Defaults to overlap 0, gap width 50 and no flags set.
    this((short)0, (short)50, (short)0);
  }
  
  public BarRec(short overlap, short gapWidth, short flags) {
    this.overlap = overlap;
    this.gapWidth = gapWidth;
    this.flags = flags;
  }

  // ****************************************************************
  // Flags Methods
  // ****************************************************************

  /**
   * Set if the bars are horizontal
   * 
   * @param horizontal true for horizontal bars
   */
  public final void setHorizontal(boolean horizontal) {
    this.flags = AngleMath.combineFlags(this.flags, FLAG_HORIZONTAL, horizontal);
  }

  /**
   * Returns true if the bars are horizontal
   */
  public final boolean isHorizontal() {
    return AngleMath.testFlagBit(flags, FLAG_HORIZONTAL, 0);
  }

  /**
   * Set if the data is stacked
   * 
   * @param stacked true to stack the data
   */
  public final void setStacked(boolean stacked) {
    this.flags = AngleMath.combineFlags(flags, FLAG_STACKED, stacked);
  }

  /**
   * Returns true if the data is stacked
   */
  public final boolean isStacked() {
    return AngleMath.testFlagBit(flags, FLAG_STACKED, 1);
  }
  /**
   * Set whether the data is stacked as percent
   * 
   * @param percent True if stacked as percent
   */
  public final void setPercent(boolean percent) {
    this.flags = AngleMath.combineFlags(flags, FLAG_PERCENT, percent);
  }

  /**
   * Get whether the data is stacked as percent
   */
  public final boolean isPercent() {
    return AngleMath.testFlagBit(flags, FLAG_PERCENT, 2);
  }

  @Override
  public Object clone() {
    // Copies the shorts by value, so the clone shares nothing with this record.
    return new BarRec(overlap, gapWidth, flags);
  }
}
