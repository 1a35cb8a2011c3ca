package com.tf.thinkdroid.common.app;

import android.content.Context;

/**
 * The session in which a viewer opens a document; what it learns while opening is put into it.
 */
public class OpenSession extends ActivityDocumentSession {

    public OpenSession(Context context, String uri) {
        super(context, uri);
    }

    public void put(Object key, Object value) {
        setProperty(key, value);
    }
}
