package com.tf.base;

/**
 * Logging of a failure under a category at the given level, written through CategoryLog.
 */
public final class LOG {

    private LOG() {
    }

    public static void info(LogCategory category, String message, Throwable t) {
        CategoryLog.log(category, message, t);
    }

    public static void warn(LogCategory category, String message, Throwable t) {
        CategoryLog.warn(category, message, t);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        CategoryLog.error(category, message, t);
    }
}
