package com.tf.thinkdroid.common.app;

import java.util.EventObject;

/**
 * Tells an {@link ActionListener} that something performed an action.
 */
public class ActionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ActionEvent(Object source) {
        super(source);
    }
}
