/*
 * Plain holder of separate x and y scales, each a numerator over a denominator.
 */
package com.tf.show.filter.binary.record;

public class GScalingAtom {

    public GScalingAtom() {
    }
    public int xDenominator;
    public int xNumerator;
    public int yDenominator;
    public int yNumerator;
}
