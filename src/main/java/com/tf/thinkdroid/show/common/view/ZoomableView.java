package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * A view drawn at a zoom: it measures its content unzoomed and scales its size and its drawing by
 * the zoom. It scrolls through the scroll view it sits in.
 */
public abstract class ZoomableView extends View {

    /** The scroll view the zoomable view sits in, vertical or horizontal. */
    public static final class ScrollHost {

        private final View view;

        ScrollHost(View view) {
            this.view = view;
        }

        public void scrollTo(int x, int y) {
            if (view != null) {
                view.scrollTo(x, y);
            }
        }

        public void smoothScrollBy(int dx, int dy) {
            if (view instanceof ScrollView) {
                ((ScrollView) view).smoothScrollBy(dx, dy);
            } else if (view instanceof HorizontalScrollView) {
                ((HorizontalScrollView) view).smoothScrollBy(dx, dy);
            } else if (view != null) {
                view.scrollBy(dx, dy);
            }
        }
    }

    private float zoom = 1f;

    private long lastScrollTime;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    lastScrollTime = System.currentTimeMillis();
                }
            };

    public ZoomableView(Context context) {
        super(context);
    }

    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        if (zoom > 0 && zoom != this.zoom) {
            this.zoom = zoom;
            requestLayout();
            invalidate();
        }
    }

    /** The scroll view around this view (none: a host that scrolls nothing). */
    public ScrollHost getParentView() {
        ViewParent parent = getParent();
        return new ScrollHost(parent instanceof View ? (View) parent : null);
    }

    /** Whether the scrolling has come to rest (no scroll in the last tenth of a second). */
    public boolean isFinishedFlingAction() {
        return System.currentTimeMillis() - lastScrollTime > 100;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasureWithZoom(widthMeasureSpec, heightMeasureSpec, zoom);
    }

    /** Measures the content and sets the measured size, zoomed. */
    protected abstract void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom);

    @Override
    protected final void onDraw(Canvas canvas) {
        int state = canvas.save();
        canvas.scale(zoom, zoom);
        onDrawAfterZoom(canvas);
        canvas.restoreToCount(state);
    }

    /** Draws the content, in unzoomed coordinates. */
    protected abstract void onDrawAfterZoom(Canvas canvas);
}
