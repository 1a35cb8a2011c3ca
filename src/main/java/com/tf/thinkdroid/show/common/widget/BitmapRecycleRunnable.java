package com.tf.thinkdroid.show.common.widget;

import android.graphics.Bitmap;

/** Frees the bitmap of a dragged thumbnail's copy once its window is gone. */
class BitmapRecycleRunnable implements Runnable {

    private final DrawableSlidesView view;

    private final Bitmap bitmap;

    BitmapRecycleRunnable(DrawableSlidesView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        view.invalidate();
    }
}
