package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.show.doc.SlideBase;

/**
 * Draws the frames of a slide show on the show's surface: the slide shown, fitted into the view,
 * and the animations of its shapes as far as they have come.
 */
public abstract class SlideRenderer {

    protected final Context context;

    protected SlideBase slide;

    protected int viewWidth;

    protected int viewHeight;

    protected SlideRenderer(Context context) {
        this.context = context;
    }

    public void setSlide(SlideBase slide) {
        this.slide = slide;
    }

    public SlideBase getSlide() {
        return slide;
    }

    /**
     * The size of the view, and of the slide's picture in the show's provider (pixels at the
     * scale); the slide is fitted into the view.
     */
    public void setViewSize(int viewWidth, int viewHeight, int slideWidth, int slideHeight, float scale) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /** Readies the slide's first frame. */
    public abstract void prepare();

    /**
     * Moves the animations on to the time (uptime milliseconds); returns whether the frame
     * changed.
     */
    public abstract boolean tick(long now);

    /** Draws the frame. */
    public abstract void draw(Canvas canvas);

    /** A copy of the frame as it is now; null before the first. */
    public abstract Bitmap getCurrentBitmap();

    /** The slide drawn whole at the view's size. */
    public abstract Bitmap getSlideBitmap(SlideBase slide);

    /** Frees what the renderer holds. */
    public abstract void release();
}
