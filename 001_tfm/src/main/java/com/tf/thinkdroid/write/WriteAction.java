package com.tf.thinkdroid.write;

import com.tf.thinkdroid.common.app.Action;

/** Base of the word-processor viewer's actions: they act on the WriteActivity that owns them. */
public abstract class WriteAction extends Action {

    public WriteAction(WriteActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    public WriteActivity getActivity() {
        return (WriteActivity) super.getActivity();
    }

    /** Whether this action loads a document (the loader says so). */
    public boolean isLoadable() {
        return false;
    }
}
