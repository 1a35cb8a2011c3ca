package com.tf.thinkdroid.common.imageutil.direct;

import android.graphics.Bitmap;

import office.docio.RoBinary;

/**
 * A {@link DirectDrawable} that keeps the picture once decoded, for pictures drawn again and again.
 */
public class BufferedDirectDrawable extends DirectDrawable {

    private Bitmap decoded;

    public BufferedDirectDrawable(RoBinary source, int type) {
        super(source, type);
    }

    @Override
    protected Bitmap decode() {
        if (decoded == null) {
            decoded = super.decode();
        }
        return decoded;
    }

    @Override
    protected void release(Bitmap bitmap) {
    }
}
