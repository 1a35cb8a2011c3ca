package com.tf.thinkdroid.show.view.animation;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.slides.Tickable;

/**
 * The layer over the slide show that takes the taps on links and shows a mark by each link; it
 * tells its listener when its size changes, so that the marks are placed again.
 */
public class SlideShowHyperLinkScreen extends View {

    private final ArrayList marks = new ArrayList();

    private Tickable measureListener;

    public SlideShowHyperLinkScreen(Context context) {
        super(context);
    }

    public SlideShowHyperLinkScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowHyperLinkScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMeasureChangedListener(Tickable listener) {
        this.measureListener = listener;
    }

    /** Adds a mark at the point (the mark's top left corner). */
    public void addIndicator(Bitmap mark, float x, float y) {
        marks.add(new Object[] { mark, Float.valueOf(x), Float.valueOf(y) });
        invalidate();
    }

    public void clearIndicators() {
        marks.clear();
        invalidate();
    }

    public int getIndicatorCount() {
        return marks.size();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (measureListener != null) {
            measureListener.tick();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < marks.size(); i++) {
            Object[] mark = (Object[]) marks.get(i);
            Bitmap bitmap = (Bitmap) mark[0];
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, ((Float) mark[1]).floatValue(), ((Float) mark[2]).floatValue(), null);
            }
        }
    }
}
