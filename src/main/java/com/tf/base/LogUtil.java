package com.tf.base;

/**
 * Debug logging under a category, written through Log2.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(LogCategory category, String message) {
        Log2.debug(category, message);
    }
}
