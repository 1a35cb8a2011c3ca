package com.tf.thinkdroid.common.drm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tf.common.drm.DrmException;
import com.tf.common.drm.DrmSession;
import com.tf.thinkdroid.common.app.TFApplication;

import java.io.File;

/**
 * The viewers' side of the device's DRM agent, a separate app: it tells protected documents, opens them
 * with the permissions that the agent grants, protects saved copies again, and checks the device. Without
 * the agent installed nothing is protected and every document opens with all its permissions.
 */
public final class DrmAgent {

    /** The authority of the agent's provider. */
    public static final String AUTHORITY = "com.tf.drm.agent";
    /** The agent's screen that checks the device. */
    public static final String ACTION_CHECK = "com.tf.drm.action.CHECK";

    private static final Uri FILES = Uri.parse("content://" + AUTHORITY + "/files");
    private static final Uri DEVICE = Uri.parse("content://" + AUTHORITY + "/device");

    private static final DrmAgent instance = new DrmAgent();

    private DrmAgent() {
    }

    public static DrmAgent getInstance() {
        return instance;
    }

    private static ContentResolver resolver() {
        return TFApplication.instance.getContentResolver();
    }

    /**
     * @return whether the DRM agent is installed
     */
    public boolean isSupported(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /**
     * @return whether the agent has verified this device
     */
    public boolean isVerified() {
        Cursor cursor = resolver().query(DEVICE, new String[] { "verified" }, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Starts the agent's device check; the activity gets its answer under the request code.
     */
    public void startCheck(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_CHECK), requestCode);
    }

    private static Uri fileUri(String path) {
        return FILES.buildUpon().appendQueryParameter("path", path).build();
    }

    public boolean isDrmFile(String path) {
        Cursor cursor = resolver().query(fileUri(path), null, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens a protected document with the permissions that the agent grants.
     *
     * @throws DrmException when the agent grants none
     */
    public DrmSession getSession(String path) {
        Cursor cursor = resolver().query(fileUri(path), new String[] { "edit", "write", "send", "info" }, null, null,
                null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new DrmException("no rights for " + path);
            }
            return new DrmSession(resolver(), fileUri(path), cursor.getInt(0) != 0, cursor.getInt(1) != 0,
                    cursor.getInt(2) != 0, cursor.getString(3));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Protects a saved copy as its source is protected.
     */
    public void applyDrm(File target, File source) {
        Bundle extras = new Bundle();
        extras.putString("source", source.getPath());
        resolver().call(FILES, "apply", target.getPath(), extras);
    }
}
