package app.show.cache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;
import tfm.drawing.ColorRectDrawable;
import tfm.event2.ShapeChangeListener;

import java.util.Vector;

/**
 * A drawable provider for the slide views. The drawables come from a bitmap storage
 * or a cache; a placeholder is returned while a slide is not available.
 */
public abstract class SlideProvider {

    /** The listeners listen to this provider's event */
    private Vector listeners;

    /** Create this object. */
    protected SlideProvider() {
        listeners = new Vector();
    }

    /**
     * Always mode 4 with prefetch range -1, so the result is a PrefetchSlideProvider. The scale is
     * 0.5 on tablets and 0.3 otherwise. The text size is four touch slops; a slop of 16 gives 64.
     */
    public static SlideProvider create(ShowActivity activity) {
        int mode = 4;
        float scale = activity.isTabletMode() ? 0.5F : 0.3F;
        float sz = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;

        return createProvider(activity, mode, scale, sz, -1);

    }

    /**
     * Both provider classes implement ShapeChangeListener, so the cast below holds.
     */
    private static SlideProvider createProvider(ShowActivity activity, int mode, float scale,
            float sz, int prefetchRange) {
        Drawable placeholder = null;

        // Mode 4 uses an empty placeholder, the other modes show a loading message
        if (mode == 4) {
            placeholder = new ColorRectDrawable(null);
        } else {
            ColorRectDrawable d0 = new ColorRectDrawable(activity.getResources(),
                    R.string.show_msg_loading);
            d0.setPaintColor(Color.WHITE);
            d0.setTextSize(sz);
            placeholder = d0;
        }

        SlideProvider provider;
        if (mode == 4) {
            provider = new PrefetchSlideProvider(activity, activity.getCore(), mode, scale,
                    prefetchRange, placeholder);
        } else {
            provider = new BitmapSlideProvider(activity, prefetchRange, placeholder);
        }

        activity.getCore().getEventManager().addShapeChangeListener((ShapeChangeListener) provider);

        return provider;
    }

    public abstract Drawable getDrawable(int index);

    public abstract Drawable getDrawable(int index, boolean wait);

    public void addDrawableListener(DrawableChangeListener listener) {
        listeners.add(listener);
    }

    public abstract void releaseDrawables();

    /**
     * Returns the total number of the slides available.
     * 
     * @return Number of available slides.
     */
    public abstract int getCount();

    public abstract int getSlideHeight();

    public abstract int getSlideWidth();

    public abstract float getScale();

    /**
     * Returns the live list, which the providers iterate directly when notifying.
     */
    public Vector getListeners() {
        return listeners;
    }

}
