package com.tf.thinkdroid.common.app;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The folder where the viewer keeps the copies that it makes for one document (named by a key such as
 * its Uri): in the program's cache, or on external storage while the cache is disabled because the
 * internal storage is too small.
 */
public class TempFile {

    private static boolean enabled = true;

    private final File dir;

    public TempFile(Context context, String key) {
        File base = enabled ? null : context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        dir = new File(new File(base, "tempfile"), Integer.toHexString(key.hashCode()));
    }

    /**
     * Whether copies go to the internal cache.
     */
    public static void setEnabled(boolean internal) {
        enabled = internal;
    }

    public String getPath() {
        return dir.getPath();
    }

    public File createTempFile(String prefix, String extension) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        return File.createTempFile(prefix, "." + extension, dir);
    }
}
