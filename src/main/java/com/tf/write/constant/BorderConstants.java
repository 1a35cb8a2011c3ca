package com.tf.write.constant;

/** Border sides: top, left, bottom, right, between and bar, by index. */
public interface BorderConstants {
}
