/*
 * Every public method forwards to write, and several names share a level: d, b and debug write at
 * DEBUG, a and warn at WARN, log, info and logInfo at INFO, and e, error, debugError, logError and
 * logException at ERROR.
 */
package com.tf.base;

import android.util.Log;

/**
 * The viewer's logging: every call writes its message, and the stack trace if one is given, through
 * android.util.Log under the category's tag. The names differ only in the level they write at.
 */
public final class CategoryLog {

    /**
     * Only static methods, so there are no instances.
     */
    private CategoryLog() {
    }

    private static void write(int level, LogCategory category, String message, Throwable t) {
        // A null message is logged as the text "null".
        String text = String.valueOf(message);
        if (t != null) {
            // The stack trace follows the message on a new line; with no throwable, the message is
            // written alone.
            text += '\n' + Log.getStackTraceString(t);
        }
        // The tag comes from the category; for example, SHOW writes under "tf.show".
        Log.println(level, category.getTag(), text);
    }

    public static void d(LogCategory category, String message) {
        write(Log.DEBUG, category, message, null);
    }

    public static void d(LogCategory category, String message, Throwable t) {
        write(Log.DEBUG, category, message, t);
    }

    /**
     * Writes at WARN, unlike d and b, which write at DEBUG.
     */
    public static void a(LogCategory category, String message) {
        write(Log.WARN, category, message, null);
    }

    public static void b(LogCategory category, String message) {
        write(Log.DEBUG, category, message, null);
    }

    public static void debug(LogCategory category, String message) {
        write(Log.DEBUG, category, message, null);
    }

    public static void debug(LogCategory category, String message, Throwable t) {
        write(Log.DEBUG, category, message, t);
    }

    /**
     * Writes at ERROR despite the debug in its name.
     */
    public static void debugError(LogCategory category, String message, Throwable t) {
        write(Log.ERROR, category, message, t);
    }

    public static void log(LogCategory category, String message) {
        write(Log.INFO, category, message, null);
    }

    public static void log(LogCategory category, String message, Throwable t) {
        write(Log.INFO, category, message, t);
    }

    public static void info(LogCategory category, String message) {
        write(Log.INFO, category, message, null);
    }

    public static void logInfo(LogCategory category, String message) {
        write(Log.INFO, category, message, null);
    }

    public static void warn(LogCategory category, String message) {
        write(Log.WARN, category, message, null);
    }

    public static void warn(LogCategory category, String message, Throwable t) {
        write(Log.WARN, category, message, t);
    }

    public static void e(LogCategory category, String message) {
        write(Log.ERROR, category, message, null);
    }

    public static void e(LogCategory category, String message, Throwable t) {
        write(Log.ERROR, category, message, t);
    }

    public static void error(LogCategory category, String message) {
        write(Log.ERROR, category, message, null);
    }

    public static void error(LogCategory category, String message, Throwable t) {
        write(Log.ERROR, category, message, t);
    }

    public static void logError(LogCategory category, String message, Throwable t) {
        write(Log.ERROR, category, message, t);
    }

    public static void logException(LogCategory category, String message, Throwable t) {
        write(Log.ERROR, category, message, t);
    }
}
