package com.tf.thinkdroid.calc;

import android.graphics.Bitmap;

import com.tf.thinkdroid.common.util.StorageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the thumbnail of the book as PNG into the document's cache folder. The thumbnail is drawn when the saver
 * is made, on the UI thread while the book is still open (it is disposed as the viewer closes); only the PNG is
 * written in the background.
 */
class ThumbnailSaver extends Thread {
    private final CalcViewerActivity activity;
    private final Bitmap bitmap;

    ThumbnailSaver(CalcViewerActivity activity, CalcViewerActivity source) {
        this.activity = activity;
        this.bitmap = source.getThumbnail(0, 0);
    }

    @Override
    public void run() {
        if (bitmap == null) {
            return;
        }
        String path = StorageUtils.getCachePath(activity.getContentResolver(), activity.getIntent().getData())
                + "thumbnail.png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            CalcViewerActivity.log(android.util.Log.WARN, "thumbnail not saved", e);
        } finally {
            bitmap.recycle();
        }
    }
}
