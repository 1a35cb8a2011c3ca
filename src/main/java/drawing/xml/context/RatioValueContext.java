/*
 * Parses an element with an optional PercentPair val attribute into a LineRef built in begin. The
 * LineRef exists even when val is absent.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.LineRef;
import app.drawing.schema.PercentPair;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class RatioValueContext extends ElementFrame {

    public RatioValueContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new LineRef();
        if (atts.getValue("val") != null)
            ((LineRef) value).setValue(PercentPair.parse(atts
                    .getValue("val")));
    }
}
