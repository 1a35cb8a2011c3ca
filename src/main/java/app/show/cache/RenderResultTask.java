/*
 * Runs on the UI thread to store one rendered drawable in the bitmap storage under the slide key
 * held in index. It then notifies listeners with type 1 for the slide's current position, or not
 * at all if the slide is gone.
 */
package app.show.cache;

import android.graphics.drawable.Drawable;

class RenderResultTask implements Runnable {

    final RenderResultCallback owner;
    final BitmapSlideProvider provider;
    final int index;
    final Drawable drawable;

    RenderResultTask(RenderResultCallback owner, BitmapSlideProvider provider, int index,
            Drawable drawable) {
        this.owner = owner;
        this.provider = provider;
        this.index = index;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            provider.bitmapStorage.putDrawable(index, drawable);

            int newIndex = provider.getDocument().indexOfSlide(index);
            if (newIndex != -1) {
                provider.notifyDrawableChanged(1, newIndex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
