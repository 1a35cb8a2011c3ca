/*
 * Forwards to CategoryLog: log writes at INFO, warn at WARN, and error and logException at ERROR
 * with the stack trace. It holds no state, and the private constructor blocks instances.
 */
package com.tf.base;

/**
 * Logging under a category, written through CategoryLog.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(LogCategory category, String message) {
        CategoryLog.log(category, message);
    }

    public static void warn(LogCategory category, String message) {
        CategoryLog.warn(category, message);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        CategoryLog.error(category, message, t);
    }

    public static void logException(LogCategory category, String message, Throwable t) {
        CategoryLog.logException(category, message, t);
    }
}
