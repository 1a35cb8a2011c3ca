package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The ObjectLink record: what a text is attached to (1 the chart title, 2 the value axis, 3 the
 * category axis, 4 a series or point, 7 the series axis), with the series and point for type 4.
 */
public class ObjectLinkRec extends Node {

  public short linkType;
  public short seriesIndex;
  public short pointIndex;

  public ObjectLinkRec() {
  }

  public ObjectLinkRec(short linkType, short seriesIndex, short pointIndex) {
    this.linkType = linkType;
    this.seriesIndex = seriesIndex;
    this.pointIndex = pointIndex;
  }
}
