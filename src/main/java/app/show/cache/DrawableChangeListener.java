/*
 * Receives notice when a provider's slide drawables change or need redrawing.
 */
package app.show.cache;

public interface DrawableChangeListener {

    public void drawableChanged(DrawableChangeEvent event);
}
