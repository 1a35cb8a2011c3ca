package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.EndpointPair;
import tfm.model.ListValue;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Collects every "pt" child into a ListValue in document order. Unlike MoveToContext, there is
 * no limit on how many are taken.
 */
public class QuadBezToContext extends ElementFrame {

    public QuadBezToContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new ListValue();
    }

    public void childEnded(String name, ElementFrame data) {
        if (name.compareTo("pt") == 0 ) {
            ((ListValue) value).addItem((EndpointPair) data.getValue());
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("pt") == 0) {
            found = new PointFrame(getContext());
            found.attachChild(this);
        }
        return found;
    }
}
