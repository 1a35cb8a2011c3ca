package com.tf.cvcalc.doc;

/**
 * A plain shape of a sheet or of a chart's drawing.
 */
public class CalcShape extends ShapeBase {
}
