/*
 * Forwards each loaded result from the async cache to a PrefetchResultTask posted on the
 * provider's handler, so the cache swap and the listener notification run on that handler's
 * thread; load errors are ignored.
 */
package app.show.cache;

import android.graphics.drawable.Drawable;

import app.async.DataCallback;

class PrefetchResultCallback implements DataCallback {

    private PrefetchSlideProvider owner;

    PrefetchResultCallback(PrefetchSlideProvider provider) {
        owner = provider;
    }

    public void onDrawableLoaded(int key, Drawable result) {
        PrefetchSlideProvider provider = owner;
        provider.handler.post(new PrefetchResultTask(this, provider, key, result));
    }

    @Override
    public void onResult(int key, Object result) {
        onDrawableLoaded(key, (Drawable) result);
    }

    @Override
    public void onError(int key, Throwable t) {
    }

}
