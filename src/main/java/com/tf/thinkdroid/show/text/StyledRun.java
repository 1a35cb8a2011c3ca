package com.tf.thinkdroid.show.text;

/**
 * A character range together with its Attr and spacing.
 */
class StyledRun {
    int start;
    int end;
    Attr attr;    
    /**
     * Holds -1 until another value is assigned.
     */
    float spacing = -1;
}
