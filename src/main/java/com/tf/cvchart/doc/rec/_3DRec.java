package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.AngleMath;

/**
 * This class implement the 3D record
 */

public class _3DRec extends Node {

  public short rotationX;
  public short rotationY;
  public short depth;
  public short gapDepth;
  public short perspectiveValue;
  public short heightPercent;
  public short flags;
  /** the oblique projection's angle and depth, and the perspective's field of view */
  public short skewAngle, skewDepth;
  public double fieldOfView;

  
  /** Cache values */
  transient public int cachedWidth = 0;
  transient public int cachedHeight = 0;
  transient public double scale;

  // constants for the flags
  private static final short FLAG_AUTO_SCALING = 0x0001;
  private static final short FLAG_CLUSTERED = 0x0002;
  private static final short FLAG_BEVEL_ENABLED = 0x0004;
  private static final short FLAG_PERSPECTIVE_ENABLED = 0x0020;



  // ****************************************************************
  // Constructors
  // ****************************************************************

  public _3DRec() {
    // A new record starts with only bit 4 set, and none of the named flag constants covers that
    // bit.
    this.flags = 0x0010;
  }

  // ****************************************************************
  // Flag Methods
  // ****************************************************************

  /**
   * Whether the chart will scale automatically
   */
  public final boolean isAutoScaling() {
    return AngleMath.testFlagBit(flags, FLAG_AUTO_SCALING, 0);
  }

  public final void setAutoScaling(boolean on) {
    this.flags = AngleMath.combineFlags(flags, FLAG_AUTO_SCALING, on);
  }

  /** Right-angle axes: the view has no perspective. */
  public final boolean isRightAngleAxes() {
    return !isAutoScaling();
  }

  public final void setRightAngleAxes(boolean on) {
    setAutoScaling(!on);
  }
  /**
   * Whether the chart's bars are clustered
   */
  public final boolean isClustered() {
    return AngleMath.testFlagBit(flags, FLAG_CLUSTERED, 1);
  }
  /**
   * Set whether the chart's bars are clustered
   */
  public final void setClustered(boolean clustered) {
    // Only the clustered bit changes here; the other flags pass through combineFlags unchanged in
    // the call.
    this.flags = AngleMath.combineFlags(flags, FLAG_CLUSTERED, clustered);
  }
  /**
   * Whether the chart has bevels
   */
  public final boolean isBevel() {
    return AngleMath.testFlagBit(flags, FLAG_BEVEL_ENABLED, 2);
  }
  /**
   * Set whether the chart has bevels
   */
  public final void setBevel(boolean bevel) {
    this.flags = AngleMath.combineFlags(flags, FLAG_BEVEL_ENABLED, bevel);
  }
  
  /**
   * Whether the chart has perspective
   */
  public final boolean isPerspective() {
    return AngleMath.testFlagBit(flags, FLAG_PERSPECTIVE_ENABLED, 5);
  }
  /**
   * Set whether the chart has perspective
   */
  public final void setPerspective(boolean persp) {
    this.flags = AngleMath.combineFlags(flags, FLAG_PERSPECTIVE_ENABLED, persp);
  }

  /**
   * Copies the cached size and scale as well, so the clone starts with the same cache as the
   * original.
   */
  @Override
  public Object clone() {
    _3DRec rec = new _3DRec();
    rec.rotationX = this.rotationX;
    rec.rotationY = this.rotationY;
    rec.depth = this.depth;
    rec.gapDepth = this.gapDepth;
    rec.perspectiveValue = this.perspectiveValue;
    rec.heightPercent = this.heightPercent;
    rec.flags = this.flags;
    rec.skewAngle = this.skewAngle;
    rec.skewDepth = this.skewDepth;
    rec.fieldOfView = this.fieldOfView;
    
    rec.cachedWidth = this.cachedWidth;
    rec.cachedHeight = this.cachedHeight;
    rec.scale = this.scale;
    return rec;
  }
}
