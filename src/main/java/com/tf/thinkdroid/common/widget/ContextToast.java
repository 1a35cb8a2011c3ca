/*
 * Wraps a platform toast made with the long length, and hides it after its own duration in
 * milliseconds by cancelling it.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A short message that shows for a given number of milliseconds.
 */
public final class ContextToast {

    private final Toast toast;
    private final long duration;

    private ContextToast(Toast toast, long duration) {
        this.toast = toast;
        this.duration = duration;
    }

    public static ContextToast makeText(Context context, CharSequence text, long duration) {
        return new ContextToast(Toast.makeText(context, text, Toast.LENGTH_LONG), duration);
    }

    public void show() {
        toast.show();
        // The cancel is posted to a handler on the main looper, so it runs on the UI thread
        // whichever thread called show. For example, a duration of 1500 cancels the toast 1.5
        // seconds after it shows.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
