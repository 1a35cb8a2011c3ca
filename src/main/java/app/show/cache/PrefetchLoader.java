package app.show.cache;

import android.graphics.drawable.Drawable;

import app.async.DataLoader;
import com.tf.show.doc.SlideBase;

/**
 * The {@link DataLoader} used to render the slide.
 */
class PrefetchLoader implements DataLoader {

    /**
     * The owner.
     */
    private final PrefetchSlideProvider provider;

    /**
     * Construct an object with the given provider.
     * 
     * @param provider the owner
     */
    PrefetchLoader(PrefetchSlideProvider provider) {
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
        // A slide missing for the key yields null. Rendering uses the provider's current size.
        SlideBase slide = provider.getDocument().findSlide(key);
        Drawable result = null;
        if (slide != null) {
            result = provider.renderSlide(slide, provider.slideWidth, provider.slideHeight);

            // Prefetch the range
            int index = provider.getDocument().indexOfSlide(key);
            if (index != -1) {
                provider.preloadRange(index, provider.prefetchRange);
            }
        }
        return result;
    }

}
