/*
 * Marker listener interface with no methods, usable wherever an EventListener type is required.
 */
package tfm.event2;

import java.util.EventListener;

public interface NoOpListener extends EventListener {
}
