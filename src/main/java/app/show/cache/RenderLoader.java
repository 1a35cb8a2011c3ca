package app.show.cache;

import android.graphics.drawable.Drawable;

import app.async.DataLoader;
import com.tf.show.doc.SlideBase;

/**
 * The {@link DataLoader} used to render the slide.
 */
class RenderLoader implements DataLoader {

    /**
     * The owner.
     */
    private final BitmapSlideProvider provider;

    /**
     * Construct an object with the given provider.
     * 
     * @param provider the owner
     */
    RenderLoader(BitmapSlideProvider provider) {
        this.provider = provider;
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.async.DataLoader#load(int)
     */
    @Override
    public Object load(int key) {
        return loadDrawable(key);
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.async.DataLoader#release(int)
     */
    @Override
    public void release(int key) {

    }

    /**
     * Render the slide with the given key to return the result <code>Drawable</code>.
     * 
     * @param key the slide key
     * @return the rendered slide or <code>null</code>.
     */
    public Drawable loadDrawable(int key) {
        // Renders only slides that are on screen or already stored, and returns null otherwise.
        // Preloading runs only after a render.
        int index = provider.getDocument().indexOfSlide(key);
        Drawable result = null;
        if (index != -1) {
            SlideBase slide = provider.getDocument().findSlide(key);
            if (slide != null) {
                boolean visible = provider.isSlideVisible(index);
                Drawable prev = provider.bitmapStorage.getDrawable(key);

                if (visible || prev != null) {
                    result = provider.renderSlide(slide);

                    // Prefetch the range
                    provider.preloadRange(index, provider.prefetchRange);
                }
            }

        }
        return result;
    }

} // end of RenderLoader class
