/*
 * Callback interface through which shape change events reach listeners.
 */
package tfm.event2;

import java.util.EventListener;

public interface ShapeChangeListener extends EventListener {
    public void onShapeChanged(ShapeChangeEvent e);
}
