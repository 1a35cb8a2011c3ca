/*
 * Saves the first thumbnail taken from one activity to the file path of another, as lossless PNG.
 * It stops quietly when there is no path or no bitmap.
 */
package com.tf.thinkdroid.write;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

/** Writes the thumbnail of the first page to the activity's thumbnail path as PNG. */
class ThumbnailSaver implements Runnable {
    private final WriteActivity activity;
    private final WriteActivity source;

    ThumbnailSaver(WriteActivity activity, WriteActivity source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        String path = activity.filePath;
        if (path == null) {
            return;
        }
        Bitmap bitmap = source.getThumbnail(0, 0);
        if (bitmap == null) {
            return;
        }
        // The stream closes on any outcome, and the bitmap is recycled even when writing fails, so
        // it cannot be used after run.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }
}
