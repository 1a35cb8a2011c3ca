package com.tf.write.model;

/**
 * Which side of a position a caret or range end leans to: forward (the default) or backward.
 * Leading, trailing, left and right name the sides of a tab or field alignment.
 */
public final class Affinity {
    public static final Affinity FORWARD = new Affinity("forward");
    public static final Affinity BACKWARD = new Affinity("backward");
    public static final Affinity DEFAULT = FORWARD;
    public static final Affinity LEADING = new Affinity("leading");
    public static final Affinity TRAILING = new Affinity("trailing");
    public static final Affinity LEFT = new Affinity("left");
    public static final Affinity RIGHT = new Affinity("right");

    private final String name;

    private Affinity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
