/*
 * Holds the rights the DRM agent granted for one document and hands out its content. openBinary
 * reads the URI through the ContentResolver and copies it into a DocumentSession. It fails with
 * DrmException once close has been called or when reading fails. The permissions and info are
 * fixed when the session is built.
 */
package com.tf.common.drm;

import android.content.ContentResolver;
import android.net.Uri;

import office.docio.DocumentSession;
import office.docio.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/**
 * A protected document as the DRM agent opened it: its plain content and the permissions granted.
 */
public class DrmSession {

    private final ContentResolver resolver;
    private final Uri uri;
    private final boolean edit;
    private final boolean write;
    private final boolean send;
    private final String info;
    private boolean closed;

    public DrmSession(ContentResolver resolver, Uri uri, boolean edit, boolean write, boolean send, String info) {
        this.resolver = resolver;
        this.uri = uri;
        this.edit = edit;
        this.write = write;
        this.send = send;
        this.info = info;
    }

    /**
     * Copies the plain content into the document session.
     */
    public RoBinary openBinary(DocumentSession session) {
        // close only sets this flag, so every later openBinary call fails.
        if (closed) {
            throw new DrmException("session closed");
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            try {
                return RoBinary.copyFrom(in, "drm", session);
            } finally {
                // The stream is closed even when the copy throws.
                in.close();
            }
        } catch (IOException e) {
            // The IOException becomes an unchecked DrmException that keeps only its message.
            throw new DrmException(e.getMessage());
        }
    }

    public boolean hasEditPermission() {
        return edit;
    }

    public boolean hasWritePermission() {
        return write;
    }

    public boolean hasSendPermission() {
        return send;
    }

    public String getDrmInfo() {
        return info;
    }

    /**
     * Closing is one-way; no method clears the flag.
     */
    public void close() {
        closed = true;
    }
}
