package com.tf.thinkdroid.calcchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The corner where the column letters and the row numbers of a sheet meet.
 */
public class SheetHeaderView extends View {
    private final Paint paint = new Paint();

    public SheetHeaderView(Context context) {
        super(context);
        paint.setColor(0xFF9EB6CE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE4ECF7);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), paint);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    }
}
