package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

/**
 * Base of the value objects that key the image caches: hashing of their fields (cached once computed)
 * and comparison of colours that may be null.
 */
public abstract class StyleWithProperties {

    /** The hash once computed; 0 until then. */
    protected int cachedHash;

    protected static int hash(int seed, int value) {
        return seed * 31 + value;
    }

    protected static int hash(int seed, float value) {
        return hash(seed, Float.floatToIntBits(value));
    }

    protected static int hash(int seed, boolean value) {
        return hash(seed, value ? 1 : 0);
    }

    protected static int hash(int seed, Object value) {
        return hash(seed, value == null ? 0 : value.hashCode());
    }

    protected static boolean equalsColor(Color c1, Color c2) {
        return c1 == null ? c2 == null : c1.equals(c2);
    }
}
