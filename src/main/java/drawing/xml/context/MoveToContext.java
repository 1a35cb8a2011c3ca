/*
 * Parses a move-to element into an ObjectWrapper whose target is the EndpointPair from its first
 * pt child, read by PointFrame.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.EndpointPair;
import tfm.model.ObjectWrapper;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class MoveToContext extends ElementFrame {

    // Only one point allowed.
    private boolean hasPoint = false;

    public MoveToContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new ObjectWrapper();
    }

    public void childEnded(String name, ElementFrame data) {
        if (name.compareTo("pt") == 0 ) {
            ((ObjectWrapper) value).setTarget((EndpointPair) data.getValue());
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        // A second pt, or any other name, returns null, so it never reaches childEnded and cannot
        // replace the first point.
        if (name.compareTo("pt") == 0 && !hasPoint ) {
            found = new PointFrame(getContext());
            found.attachChild(this);
            hasPoint = true;
        }
        return found;
    }
}
