/*
 * Reuses the registered open action, creating and registering a DocumentLoader only when none
 * exists, then runs it with the activity's intent as its parameter.
 */
package com.tf.thinkdroid.write;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;

import app.write.action.DocumentLoader;

/** Starts loading the document of the intent: registers the loader action and runs it. */
class LoadRunnable implements Runnable {
    private final WriteActivity activity;

    LoadRunnable(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity loads nothing.
        if (activity.isFinishing()) {
            return;
        }
        int id = R.id.write_action_open;
        Action loader = activity.getAction(id);
        if (loader == null) {
            loader = new DocumentLoader(activity, id);
            activity.putAction(id, loader);
        }
        // The capacity is one because the intent is the only parameter.
        ActionParams params = new ActionParams(1);
        Action.putIntent(params, activity.getIntent());
        loader.execute(params);
    }
}
