package com.tf.thinkdroid.calc.view;

/**
 * The diagonal lines of a merged range, across its whole box in pixels.
 */
class TableStyleLookup {
    int left;
    int top;
    int right;
    int bottom;
    byte style;
    byte color;
    boolean risingDiagonal;
    boolean fallingDiagonal;
}
