package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;

import com.tf.thinkdroid.common.app.TFApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The storage that the viewers keep documents, copies, caches and fonts on.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * @return the size of the document at the Uri in bytes, or 0 if it can't be told
     */
    public static long getDocumentSize(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return 0;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try {
            AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd != null) {
                long size = fd.getLength();
                fd.close();
                return Math.max(size, 0);
            }
        } catch (IOException e) {
            // not known
        } catch (RuntimeException e) {
            // not known
        }
        return 0;
    }

    /**
     * @return the free bytes where the program copies documents (its cache)
     */
    public static long getInternalStorageSize(Context context) {
        return context.getCacheDir().getUsableSpace();
    }

    /**
     * @return the free bytes of the device's internal storage
     */
    public static long getAvailableInternalStorageSize() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return whether the device has external storage (mounted or not)
     */
    public static boolean hasExternalStorage(Context context) {
        return !Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return whether the activity's document lies on external storage
     */
    public static boolean needsExternalStorage(Activity activity) {
        Uri uri = activity.getIntent().getData();
        String path = uri == null ? null : uri.getPath();
        return path != null && path.startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * @return the folder (ending with a separator) where things made from the document at the Uri are kept
     */
    public static String getCachePath(ContentResolver resolver, Uri uri) {
        File dir = new File(TFApplication.instance.getCacheDir(), "documents" + File.separator
                + Integer.toHexString(String.valueOf(uri).hashCode()));
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * @return the folder (ending with a separator) that holds the fonts that the viewers install
     */
    public static String getFontDirectory() {
        return new File(TFApplication.instance.getFilesDir(), "fonts").getPath() + File.separator;
    }

    public static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        copy(source, target);
    }

    /**
     * Moves the file, copying it where it can't simply be renamed.
     */
    public static boolean rename(File source, File target) {
        if (target.exists() && !target.delete()) {
            return false;
        }
        if (source.renameTo(target)) {
            return true;
        }
        try {
            copy(source, target);
            return source.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @return a file of the folder that doesn't exist yet: the name itself, or the name with " (n)" before
     *         its extension
     */
    public static File findAvailableFile(File dir, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + " (" + i + ")" + ext);
        }
        return file;
    }
}
