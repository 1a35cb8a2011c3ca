package com.tf.base;

/**
 * Logging of a failure under a category at the given level, written through Log2.
 */
public final class LOG {

    private LOG() {
    }

    public static void info(LogCategory category, String message, Throwable t) {
        Log2.log(category, message, t);
    }

    public static void warn(LogCategory category, String message, Throwable t) {
        Log2.warn(category, message, t);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        Log2.error(category, message, t);
    }
}
