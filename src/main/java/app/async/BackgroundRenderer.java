/*
 * RenderQueue calls render per index and reports thrown errors to onRenderError.
 */
package app.async;

public interface BackgroundRenderer {
    public void render(int index);
    public void onRenderError(int index, Throwable error);
}
