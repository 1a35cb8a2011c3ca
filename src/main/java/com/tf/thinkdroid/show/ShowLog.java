package com.tf.thinkdroid.show;

import com.tf.base.Log2;
import com.tf.base.LogCategory;

/** The viewer's error log. */
public final class ShowLog {

    private ShowLog() {
    }

    public static void error(String message, Exception e) {
        Log2.log(LogCategory.SHOW, message, e);
    }
}
