/*
 * ProviderHandler reports each non-null load result, or the error thrown, for a key.
 */
package app.async;

public interface DataCallback {
    public void onResult(int resKey, Object data);
    public void onError(int resKey, Throwable error);
}
