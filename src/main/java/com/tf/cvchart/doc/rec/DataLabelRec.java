package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The header of a future record that starts the extended data label block.
 */
public class DataLabelRec extends Node {

  public short recordType = 0x850;
  public short frtFlags;
  public short versions;
  public short rangeCount;
  public short firstRangeStart;
  public short firstRangeEnd;
  public short secondRangeStart;
  public short secondRangeEnd;
  public short thirdRangeStart;
  public short thirdRangeEnd;
}
