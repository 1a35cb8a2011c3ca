package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The SerAuxTrend record: a trendline series. The type is 0 polynomial, 1 exponential, 2
 * logarithmic, 3 power, 4 moving average.
 */
public class SerAuxTrendRec extends Node {

  public byte trendType;
  /** the polynomial order or the moving average's period */
  public byte order;
  public double interceptValue = Double.NaN;
  public boolean trendName;
  public boolean intercept;
  public double forecastForward;
  public double forecastBackward;

  public final void setIntercept(boolean on) {
    intercept = on;
  }
}
