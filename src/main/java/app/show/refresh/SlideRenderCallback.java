package app.show.refresh;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.async.AsyncDataProvider;
import app.async.DataLoader;
import com.tf.thinkdroid.show.widget.SlideView;

/** Loads the slide drawables for the slide views. */
class SlideRenderCallback implements DataLoader {

    final SlideViewProvider owner;

    SlideRenderCallback(SlideViewProvider owner) {
        this.owner = owner;
    }

    @Override
    public Object load(int key) {
        return loadDrawable(key);
    }

    @Override
    public void release(int key) {
        // Get the view and unlock
        SlideView view;
        // The views map is read under the owner's lock. Unlocking and cancelling happen outside
        // that lock.
        synchronized (owner) {
            view = (SlideView) owner.slideViewsById.get(key);
        }

        // Unlocks and notifies the activity even when no view is registered for the key.
        AsyncDataProvider.unlock();
        if (view != null) {
            view.cancelRenderer();
        }
        owner.activity.doAfterSlideViewRefreshed();
    }

    public Drawable loadDrawable(int key) {
        // Get the view and set its rendering state
        SlideView view;
        synchronized (owner) {
            view = (SlideView) owner.slideViewsById.get(key);
        }

        if (view != null) {
            // State 2 is set before a drawable is acquired, so it stays set when none can be
            // acquired.
            view.setRenderingState((byte) 2);

            // Acquire a drawable for this key.
            BitmapDrawable d = owner.acquireBitmapDrawable(key);
            if (d != null) {
                // In direct rendering, cache the drawable if it is not cached yet
                if (view.isDirectRendering() && owner.bitmapCache.getResult(key) == null) {
                    owner.bitmapCache.putResult(key, d);
                    view.postInvalidate();
                }

                // A drawable cached above stays in bitmapCache even if the view fails to render
                // it. After a failure, direct rendering stays off for later loads.
                if (view.renderSlideDrawable(d)) {
                    return d;
                }

                // Rendering failed; turn off direct rendering.
                view.setDirectRendering(false);
            }
        }
        return null;
    }

}
