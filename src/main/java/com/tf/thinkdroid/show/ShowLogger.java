/*
 * Passes the viewer's debug and information lines to the shared category log under the show
 * category, through static methods only.
 */
package com.tf.thinkdroid.show;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/** The viewer's progress log (debug and information lines). */
public final class ShowLogger {

    private ShowLogger() {
    }

    public static void debug(String message) {
        CategoryLog.debug(LogCategory.SHOW, message);
    }

    public static void info(String message) {
        CategoryLog.info(LogCategory.SHOW, message);
    }

    /**
     * With an exception, this goes through the same log call as the error log rather than the
     * info-level one.
     */
    public static void info(String message, Exception e) {
        CategoryLog.log(LogCategory.SHOW, message, e);
    }
}
