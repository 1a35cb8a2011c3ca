package com.zenrivio.apps.easmail;

import android.app.Application;

import com.tf.thinkdroid.common.app.TFApplication;

/**
 * The program's Application. It is the viewer's TFApplication too, so that the viewer's activities and the
 * mail screens share one idle timeout.
 */
public class K9 extends TFApplication {

    /** The running application, the context that the whole program uses. */
    public static Application app;

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
    }
}
