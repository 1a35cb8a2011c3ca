package com.tf.write.filter;

/**
 * Boxed ints for the numeric values of properties (types, widths, alignments, language ids),
 * shared for the small values that recur.
 */
public final class LangIdKeys {
    private static final Integer[] CACHE = new Integer[2048];

    static {
        for (int i = 0; i < CACHE.length; i++) {
            CACHE[i] = Integer.valueOf(i - 1024);
        }
    }

    private LangIdKeys() {
    }

    public static Integer valueOf(int value) {
        return value >= -1024 && value < 1024 ? CACHE[value + 1024] : Integer.valueOf(value);
    }

    public static Integer of(int value) {
        return valueOf(value);
    }

    public static Integer keyOf(int value) {
        return valueOf(value);
    }
}
