package com.tf.thinkdroid.show.view.animation;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tf.thinkdroid.show.DensityUtil;

import app.slides.MeasureChangedListener;

/**
 * The layer over the slide show that holds the movies of the slide, each placed over its shape at
 * the show's zoom. It tells its listener when its size changes, so that the zoom is worked out
 * again.
 */
public class SlideShowExternalObjectScreen extends FrameLayout {

    private final Map views = new HashMap();

    private final Map bounds = new HashMap();

    private MeasureChangedListener measureListener;

    private float zoom = 1f;

    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public SlideShowExternalObjectScreen(Context context) {
        super(context);
    }

    public SlideShowExternalObjectScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowExternalObjectScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMeasureChangedListener(MeasureChangedListener listener) {
        this.measureListener = listener;
    }

    /**
     * Adds a movie view over the shape of the id.
     *
     * @param id the shape's id
     * @param rect the shape's rectangle on the slide (twips)
     * @param type the kind of object (a movie)
     * @param touchListener what a touch on the movie does
     */
    public void addObject(Long id, Rectangle rect, int type, View.OnTouchListener touchListener) {
        VideoView view = new VideoView(getContext());
        view.setOnTouchListener(touchListener);
        views.put(id, view);
        bounds.put(id, new Rectangle(rect));
        addView(view, layoutFor(rect));
    }

    private LayoutParams layoutFor(Rectangle rect) {
        int left = Math.round(DensityUtil.toPixels(rect.x) * zoom);
        int top = Math.round(DensityUtil.toPixels(rect.y) * zoom);
        LayoutParams params = new LayoutParams(Math.round(DensityUtil.toPixels(rect.width) * zoom),
                Math.round(DensityUtil.toPixels(rect.height) * zoom));
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    public View getView(Long id) {
        return (View) views.get(id);
    }

    public void clear() {
        removeAllViews();
        views.clear();
        bounds.clear();
    }

    /** Places the movies again at the zoom. */
    public void setZoomFactor(float zoom) {
        this.zoom = zoom;
        for (Object key : views.keySet()) {
            View view = (View) views.get(key);
            view.setLayoutParams(layoutFor((Rectangle) bounds.get(key)));
        }
    }

    public float getZoomFactor() {
        return zoom;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (measureListener != null) {
            measureListener.onMeasureChanged();
        }
    }
}
