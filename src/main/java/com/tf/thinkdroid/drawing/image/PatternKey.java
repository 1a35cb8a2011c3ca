/*
 * A value key. Two keys are equal when the pattern numbers match and each colour is equal or both
 * are null. The hash folds pattern, foreground and background in that order and is cached after
 * the first call.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

/**
 * Keys a pattern fill's shader by its pattern and its fore and back colours.
 */
public class PatternKey extends StyleWithProperties {

    private final int pattern;
    private final Color foreground;
    private final Color background;

    public PatternKey(int pattern, Color foreground, Color background) {
        this.pattern = pattern;
        this.foreground = foreground;
        this.background = background;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PatternKey)) {
            return false;
        }
        PatternKey key = (PatternKey) obj;
        return pattern == key.pattern && equalsColor(foreground, key.foreground)
                && equalsColor(background, key.background);
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            // Pattern 3 with both colours null gives 17*31+3 = 530, then 16430, then 509330.
            // Because the order is fixed, swapping the colours usually changes the hash, just as
            // equals treats swapped colours as different.
            cachedHash = hash(hash(hash(17, pattern), foreground), background);
        }
        return cachedHash;
    }
}
