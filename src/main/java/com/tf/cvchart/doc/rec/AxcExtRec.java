/*
 * Holds a category or date axis's bounds, major and minor units with their types, base unit and
 * crossing date, with eight auto switches. setFlags decodes those switches from the low byte of
 * the record's flags, one bit each.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The AxcExt record: the extent and units of a category or date axis. Units are 0 days, 1 months,
 * 2 years.
 */
public class AxcExtRec extends Node {

  public int min;
  public int max;
  public int majorUnit = 1;
  public short majorUnitType;
  public int minorUnit = 1;
  public short minorUnitType;
  public short baseUnit;
  public int crossDate;
  public boolean autoMin = true;
  public boolean autoMax = true;
  public boolean autoMajor = true;
  public boolean autoMinor = true;
  public boolean dateAxis;
  public boolean autoBase = true;
  public boolean autoCross = true;
  public boolean autoDate = true;

  public AxcExtRec() {
  }

  /**
   * Sets only dateAxis; every auto switch keeps its default of true.
   */
  public AxcExtRec(boolean dateAxis) {
    this.dateAxis = dateAxis;
  }

  /**
   * Overwrites all eight booleans, including a dateAxis set by the constructor. For example, flags
   * 0x0013 has bits 0, 1 and 4 set, so autoMin, autoMax and dateAxis become true and the other
   * five false.
   */
  public final void setFlags(short flags) {
    autoMin = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    autoMax = AngleMath.testFlagBit(flags, (short) 0x0002, 1);
    autoMajor = AngleMath.testFlagBit(flags, (short) 0x0004, 2);
    autoMinor = AngleMath.testFlagBit(flags, (short) 0x0008, 3);
    dateAxis = AngleMath.testFlagBit(flags, (short) 0x0010, 4);
    autoBase = AngleMath.testFlagBit(flags, (short) 0x0020, 5);
    autoCross = AngleMath.testFlagBit(flags, (short) 0x0040, 6);
    autoDate = AngleMath.testFlagBit(flags, (short) 0x0080, 7);
  }
}
