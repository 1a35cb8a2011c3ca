package com.tf.cvcalc.doc;

/**
 * A shape of a sheet that may show a picture.
 */
public class ClipartShape extends CalcShape {
}
