package com.tf.base;

/**
 * Error logging under a category, written through Log2.
 */
public final class Log {

    private Log() {
    }

    public static void error(LogCategory category, String message) {
        Log2.error(category, message);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        Log2.error(category, message, t);
    }
}
