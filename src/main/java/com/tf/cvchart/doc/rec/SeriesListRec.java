package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SeriesList record: the series of a chart type group.
 */
public class SeriesListRec extends Node {

  public short count;
  private short[] seriesNumbers = new short[0];

  public final void setSeriesNumbers(short[] numbers) {
    seriesNumbers = numbers;
    count = (short) numbers.length;
  }

  public final short[] getSeriesNumbers() {
    return seriesNumbers;
  }
}
