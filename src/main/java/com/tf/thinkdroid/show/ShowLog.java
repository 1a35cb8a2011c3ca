/*
 * Passes error messages and their exceptions to the shared category log, under the show category.
 */
package com.tf.thinkdroid.show;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

/** The viewer's error log. */
public final class ShowLog {

    private ShowLog() {
    }

    public static void error(String message, Exception e) {
        CategoryLog.log(LogCategory.SHOW, message, e);
    }
}
