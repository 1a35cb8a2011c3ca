package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Tick record: the tick marks (0 none, 1 inside, 2 outside, 3 cross) and the tick labels (0
 * none, 1 low, 2 high, 3 next to the axis) of an axis, with their color and rotation.
 */
public class TickRec extends Node {

  public byte majorType = 2;
  public byte minorType;
  public byte labelPosition = 3;
  public byte backgroundMode = 1;
  public int color;
  public boolean autoColor = true;
  public boolean autoMode = true;
  public boolean autoRotation = true;
  public short flags;
  private short colorIndex = 0x4D;
  public short rotation;

  public TickRec() {
  }

  public TickRec(byte majorType, byte minorType, byte labelPosition) {
    this.majorType = majorType;
    this.minorType = minorType;
    this.labelPosition = labelPosition;
  }

  public final void setFlags(short flags) {
    this.flags = flags;
    autoColor = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    autoMode = AngleMath.testFlagBit(flags, (short) 0x0002, 1);
    autoRotation = AngleMath.testFlagBit(flags, (short) 0x0020, 5);
  }

  public final void setColorIndex(short index) {
    colorIndex = index;
  }

  public final short getColorIndex() {
    return colorIndex;
  }

  /** the rotation of the labels */
  public final short getTickGap() {
    return rotation;
  }
}
