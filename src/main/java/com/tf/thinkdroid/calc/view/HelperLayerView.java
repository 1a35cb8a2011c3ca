package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The layer over a book view that marks where frozen rows and columns end.
 */
public class HelperLayerView extends View implements PropertyChangeListener {
    private int frozenX;
    private int frozenY;
    private final Paint paint = new Paint();

    public HelperLayerView(Context context) {
        super(context);
        paint.setColor(0xFF606060);
        paint.setStrokeWidth(1.5f);
    }

    /** The x and y (0 for none) of the ends of the frozen columns and rows. */
    public void setFrozenPoint(int x, int y) {
        frozenX = x;
        frozenY = y;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frozenX > 0) {
            canvas.drawLine(frozenX, 0, frozenX, getHeight(), paint);
        }
        if (frozenY > 0) {
            canvas.drawLine(0, frozenY, getWidth(), frozenY, paint);
        }
    }
}
