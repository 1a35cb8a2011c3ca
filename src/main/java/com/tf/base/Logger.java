package com.tf.base;

/**
 * Logging under a category, written through Log2.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(LogCategory category, String message) {
        Log2.log(category, message);
    }

    public static void warn(LogCategory category, String message) {
        Log2.warn(category, message);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        Log2.error(category, message, t);
    }

    public static void logException(LogCategory category, String message, Throwable t) {
        Log2.logException(category, message, t);
    }
}
