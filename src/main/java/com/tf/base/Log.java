package com.tf.base;

/**
 * Error logging under a category, written through CategoryLog.
 */
public final class Log {

    private Log() {
    }

    public static void error(LogCategory category, String message) {
        CategoryLog.error(category, message);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        CategoryLog.error(category, message, t);
    }
}
