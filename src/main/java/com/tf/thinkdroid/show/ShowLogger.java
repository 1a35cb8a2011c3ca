package com.tf.thinkdroid.show;

import com.tf.base.Log2;
import com.tf.base.LogCategory;

/** The viewer's progress log (debug and information lines). */
public final class ShowLogger {

    private ShowLogger() {
    }

    public static void debug(String message) {
        Log2.debug(LogCategory.SHOW, message);
    }

    public static void info(String message) {
        Log2.info(LogCategory.SHOW, message);
    }

    public static void info(String message, Exception e) {
        Log2.log(LogCategory.SHOW, message, e);
    }
}
