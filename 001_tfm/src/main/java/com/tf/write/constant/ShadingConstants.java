package com.tf.write.constant;

/** Shading pattern names. */
public interface ShadingConstants {
}
