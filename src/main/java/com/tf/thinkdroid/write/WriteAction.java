package com.tf.thinkdroid.write;

import com.tf.thinkdroid.common.app.Action;

/**
 * An action of the word-processor viewer.
 */
public abstract class WriteAction extends Action {

    public WriteAction(WriteActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    public WriteActivity getActivity() {
        return (WriteActivity) super.getActivity();
    }

    /**
     * Whether this action loads the document.
     */
    public boolean isLoadable() {
        return false;
    }
}
