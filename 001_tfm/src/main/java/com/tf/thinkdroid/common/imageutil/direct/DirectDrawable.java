package com.tf.thinkdroid.common.imageutil.direct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import office.docio.RoBinary;

/**
 * A picture of a document drawn straight from its bytes: it is decoded each time it is drawn, so no
 * decoded copy stays in memory.
 */
public class DirectDrawable extends Drawable {

    private final RoBinary source;
    private final int type;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DirectDrawable(RoBinary source, int type) {
        this.source = source;
        this.type = type;
    }


    protected Bitmap decode() {
        byte[] bytes = source.copyToBytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    protected void release(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = decode();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
            release(bitmap);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
