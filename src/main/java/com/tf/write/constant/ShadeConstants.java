package com.tf.write.constant;

/** Shading pattern numbers. */
public interface ShadeConstants {
    /** The named patterns, numbered from 100. */
    String[] STYLE_NAMES = ShadingConstants.PATTERN_NAMES;
}
