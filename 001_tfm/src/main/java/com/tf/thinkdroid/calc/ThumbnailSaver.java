package com.tf.thinkdroid.calc;

import android.graphics.Bitmap;

import com.tf.thinkdroid.common.util.StorageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the thumbnail of the book as PNG into the document's cache folder. */
class ThumbnailSaver extends Thread {
    private final CalcViewerActivity activity;
    private final CalcViewerActivity source;

    ThumbnailSaver(CalcViewerActivity activity, CalcViewerActivity source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        Bitmap bitmap = source.getThumbnail(0, 0);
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
