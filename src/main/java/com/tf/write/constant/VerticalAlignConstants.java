package com.tf.write.constant;

/** Vertical alignment numbers. */
public interface VerticalAlignConstants {
}
