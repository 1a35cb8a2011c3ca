package com.tf.thinkdroid.write.viewer;

import java.util.Timer;
import java.util.TimerTask;

/** Makes the caret blink on the root view while it is shown. */
public class CaretBlinker {
    private final AndroidRootView view;
    private Timer timer;

    public CaretBlinker(AndroidRootView view) {
        this.view = view;
    }

    /** Starts blinking every half second. */
    public void start() {
        if (timer == null) {
            timer = new Timer("caret");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    view.postInvalidate();
                }
            }, 500L, 500L);
        }
    }

    public void dispose() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
