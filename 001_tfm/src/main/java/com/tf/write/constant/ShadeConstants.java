package com.tf.write.constant;

/** Shading pattern numbers. */
public interface ShadeConstants {
}
