/*
 * Receives each event that GradientFill.fireChanged sends, one synchronous call per change.
 */
package tfm.gradient;

import java.util.EventListener;

public interface GradientChangeListener extends EventListener {

    void onChange(GradientChangeEvent event);
}
