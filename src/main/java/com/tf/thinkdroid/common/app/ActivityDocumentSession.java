package com.tf.thinkdroid.common.app;

import android.content.Context;

import office.docio.DocumentSession;

import java.io.File;

/**
 * The session of a document that a viewer opened: its work files live in a folder of the viewer's cache,
 * named after the document's Uri.
 */
public class ActivityDocumentSession extends DocumentSession {

    private final String rootPath;

    public ActivityDocumentSession(Context context, String uri) {
        super(uri);
        File root = new File(context.getCacheDir(), "session" + File.separator + Integer.toHexString(uri.hashCode()));
        rootPath = root.getPath() + File.separator;
    }

    @Override
    public String getRootPath() {
        return rootPath;
    }
}
