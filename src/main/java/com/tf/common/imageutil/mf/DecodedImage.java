package com.tf.common.imageutil.mf;

import android.util.Size;

/**
 * A decoded picture: its data (a bitmap or a recorded picture), its size in pixels, and whether it was
 * last drawn adjusted (cropped, recoloured).
 */
public abstract class DecodedImage {

    private Object data;
    private final Size size;
    private boolean adjusted;

    protected DecodedImage(Object data, Size size) {
        this.data = data;
        this.size = size;
    }

    public Object getData() {
        return data;
    }

    public Size getSize() {
        return size;
    }

    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    /** Drops the data; a bitmap is recycled. */
    public void dispose() {
        if (data instanceof android.graphics.Bitmap) {
            ((android.graphics.Bitmap) data).recycle();
        }
        data = null;
    }
}
