/*
 * Parses an element with an optional percentage val attribute into a ColorRecord. The ColorRecord
 * is created in begin even when val is absent, so the frame always has a value.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.Percentage;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class AdjustValueContext extends ElementFrame {

    public AdjustValueContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new tfm.model.ColorRecord();
        if (atts.getValue("val") != null)
            ((tfm.model.ColorRecord) value).setPercentage(Percentage.parse(atts
                    .getValue("val")));
    }
}
