package com.tf.thinkdroid.common.app;

import java.util.HashMap;

/**
 * The named values that an action is performed with.
 */
public class ActionParams extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    public ActionParams() {
        super();
    }

    public ActionParams(int capacity) {
        super(capacity);
    }
}
