/*
 * Reads an element's tx and ty attributes as percentages into a new RangePair, tx into min and ty
 * into max; it creates no child frames.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.RangePair;
import app.drawing.schema.Percentage;

public class RelativeOffsetContext extends ElementFrame {

    public RelativeOffsetContext(ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        // A fresh RangePair is made on each begin, so an absent attribute leaves its field at the
        // RangePair default.
        value = new RangePair();

        if (null != attributes.getValue("tx")) {
            ((RangePair) value).min = Percentage.parse(attributes.getValue("tx"));
        }

        if (null != attributes.getValue("ty")) {
            ((RangePair) value).max = Percentage.parse(attributes.getValue("ty"));
        }
    }
}
