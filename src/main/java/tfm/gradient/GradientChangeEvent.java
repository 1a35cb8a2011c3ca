/*
 * Change notice that carries only its source; GradientFill passes itself.
 */
package tfm.gradient;

import java.util.EventObject;

public class GradientChangeEvent extends EventObject {

    public GradientChangeEvent(Object source) {
        super(source);
    }
}
