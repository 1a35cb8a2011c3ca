package com.tf.base;

/**
 * The viewer's log categories; each writes under its own android.util.Log tag.
 */
public enum LogCategory {
    COMMON, CALC, WRITE, SHOW, DRAWING;

    public String getTag() {
        return "tf." + name().toLowerCase(java.util.Locale.ROOT);
    }
}
