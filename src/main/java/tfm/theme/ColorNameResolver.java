/*
 * Resolves a colour name to its index through RearGestureHandler.fromName.
 */
package tfm.theme;

import com.tf.drawing.RearGestureHandler;

public class ColorNameResolver implements ColorContext {

    @Override
    public int lookupColorByName(String name) {
        return RearGestureHandler.fromName(name).getIndex();
    }
}
