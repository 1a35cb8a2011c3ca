package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The Series record: the types (0 dates, 1 numbers, 2 sequence, 3 text) and counts of a series'
 * categories, values and bubble sizes.
 */
public class SeriesRec extends Node {

  public short categoryType = 1;
  public short valueType = 1;
  public short categoryCount;
  public short valueCount;
  public short bubbleType = 1;
  public short bubbleCount;

  public final void setValues(short categoryType, short valueType, short categoryCount, short valueCount,
      short bubbleType, short bubbleCount) {
    this.categoryType = categoryType;
    this.valueType = valueType;
    this.categoryCount = categoryCount;
    this.valueCount = valueCount;
    this.bubbleType = bubbleType;
    this.bubbleCount = bubbleCount;
  }
}
