package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The automatic category axis settings of a future record.
 */
public class CategoryAxisAutoRec extends Node {

  public short flags;
  public short timeUnitType;
  public short baseUnit;
  public short minCategory;
  public short majorCategory;
  public short minorUnits;
  /** the distance of the labels from the axis, in percent */
  public short offset;
  /** the alignment of the labels: 1 left, 2 centre, 3 right */
  public short alignment;
}
