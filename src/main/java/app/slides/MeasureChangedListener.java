/*
 * A callback for when a view's measured size changes; it passes no arguments.
 */
package app.slides;

public interface MeasureChangedListener {

    void onMeasureChanged();
}
