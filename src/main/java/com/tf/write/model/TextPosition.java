package com.tf.write.model;

/** A position in a story's text that stays on the same character while text changes around it. */
public interface TextPosition {
    int getOffset();
}
