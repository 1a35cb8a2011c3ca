/*
 * Applies one finished render on the provider's handler thread: it replaces the cached drawable
 * for the slide key and notifies listeners, then releases the replaced drawable.
 */
package app.show.cache;

import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.ConfigurationTask;

class PrefetchResultTask implements Runnable {

    final PrefetchResultCallback owner;
    final PrefetchSlideProvider provider;
    final int index;
    final Drawable drawable;

    PrefetchResultTask(PrefetchResultCallback owner, PrefetchSlideProvider provider, int index,
            Drawable drawable) {
        this.owner = owner;
        this.provider = provider;
        this.index = index;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            Drawable old = (Drawable) provider.cache.getResult(index);
            provider.cache.putResult(index, drawable);

            // The index field holds the slide key, so it is mapped to a position; a slide no
            // longer in the document gets no notice.
            int newIndex = provider.getDocument().indexOfSlide(index);
            if (newIndex != -1) {
                provider.notifyDrawableChanged(1, newIndex);
            }

            ConfigurationTask.releaseDrawable(index, old);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
