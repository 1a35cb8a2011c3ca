package app.show.cache;

import android.graphics.drawable.Drawable;

import app.async.DataCallback;

/**
 * A {@link DataCallback} used to receive the render result.
 */
class RenderResultCallback implements DataCallback {

    private BitmapSlideProvider owner;

    /**
     * Construct an object with the given provider.
     * 
     * @param provider the owner
     */
    RenderResultCallback(BitmapSlideProvider provider) {
        owner = provider;
    }

    /**
     * Passes the rendered drawable to the UI thread.
     * 
     * @param key the slide key
     * @param result the rendered drawable
     */
    public void onDrawableLoaded(int key, Drawable result) {
        BitmapSlideProvider provider = owner;
        // Results are stored and announced on the UI thread.
        provider.activity.runOnUiThread(new RenderResultTask(this, provider, key, result));
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.async.DataCallback#onResult(int, java.lang.Object)
     */
    @Override
    public void onResult(int key, Object result) {
        onDrawableLoaded(key, (Drawable) result);
    }

    /**
     * {@inheritDoc}
     * 
     * @see app.async.DataCallback#onError(int, java.lang.Throwable)
     */
    @Override
    public void onError(int key, Throwable t) {
    }

} // end of RenderResultCallback class
