/*
 * Plain pair of x and y ints, not tied to any record header.
 */
package com.tf.show.filter.binary.record;

public class PointAtom {

    public PointAtom() {
    }
    public int x;
    public int y;
}
