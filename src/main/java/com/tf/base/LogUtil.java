package com.tf.base;

/**
 * Debug logging under a category, written through CategoryLog.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(LogCategory category, String message) {
        CategoryLog.debug(category, message);
    }
}
