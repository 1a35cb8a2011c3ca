/*
 * Builds a QuadRecord from the element's l, t, r and b attributes, each parsed with
 * Percentage.parse. The result is left in the inherited value field for the enclosing frame to
 * read.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.QuadRecord;
import app.drawing.schema.Percentage;

public class FillRectHandler extends ElementFrame {

    public FillRectHandler(ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        // A fresh record on each begin keeps sides from an earlier element from carrying over; a
        // missing attribute leaves that side at its default.
        value = new QuadRecord();

        if (null != attributes.getValue("l")) {
            ((QuadRecord) value).setLeft(Percentage.parse(attributes.getValue("l")));
        }

        if (null != attributes.getValue("t")) {
            ((QuadRecord) value).setTop(Percentage.parse(attributes.getValue("t")));
        }

        if (null != attributes.getValue("r")) {
            ((QuadRecord) value).setRight(Percentage.parse(attributes.getValue("r")));
        }

        if (null != attributes.getValue("b")) {
            ((QuadRecord) value).setBottom(Percentage.parse(attributes.getValue("b")));
        }
    }
}
