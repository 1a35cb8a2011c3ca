package com.tf.cvcalc.doc;

/**
 * The style defaults of a sheet's shapes (the drawing model's defaults apply).
 */
public class ShapeStyles {
}
