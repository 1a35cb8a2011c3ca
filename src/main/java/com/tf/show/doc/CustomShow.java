/*
 * Holds a named show's slide ids as a primitive array. Both constructors end in the int[] one,
 * which turns a null array into an empty one.
 */
package com.tf.show.doc;

/**
 * A named show: a subset of the slides, by id, in its own order.
 */
public class CustomShow {

    private final String name;

    private final int[] slideIds;

    public CustomShow(String name, Integer[] slideIds) {
        this(name, toInts(slideIds));
    }

    private static int[] toInts(Integer[] values) {
        int[] ints = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null element throws NullPointerException on unboxing, and a null array fails at
            // values.length.
            ints[i] = values[i].intValue();
        }
        return ints;
    }

    public CustomShow(String name, int[] slideIds) {
        this.name = name;
        this.slideIds = slideIds != null ? slideIds : new int[0];
    }

    public String getName() {
        return name;
    }

    public int[] getSlideIds() {
        return slideIds;
    }
}
