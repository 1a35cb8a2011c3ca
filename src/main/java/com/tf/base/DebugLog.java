package com.tf.base;

/**
 * The viewer's debug switch and debug log. The switch is off until the host turns it on (TFActivity does when a
 * "tfdebug.prop" file is present); the messages go to android.util.Log under the "tf.debug" tag.
 */
public final class DebugLog {

    private static final String TAG = "tf.debug";

    private static volatile boolean debugEnabled;

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean debug() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void log(String source, String message) {
        android.util.Log.d(TAG, source + ": " + message);
    }

    public static void log(LogCategory category, String message) {
        CategoryLog.d(category, message);
    }

    public static void debug(String message) {
        if (debugEnabled) {
            android.util.Log.d(TAG, String.valueOf(message));
        }
    }
}
