/*
 * Callback interface for receiving value change events.
 */
package tfm.event2;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {
    public void onValueChanged(ValueChangeEvent e);
}
