package com.tf.write.model;

/** A stretch of a story: where it starts, how long it is, and where the mark is. */
public interface TextSelection {
    int getStart();

    int getLength();

    int getMark();
}
