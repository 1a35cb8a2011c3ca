/*
 * Plain numerator and denominator pair of ints, with no record header.
 */
package com.tf.show.filter.binary.record;

public class RatioAtom {

    public RatioAtom() {
    }
    public int denominator;
    public int numerator;
}
