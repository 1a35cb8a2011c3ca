/*
 * Parses a polar adjust handle into a ConnectionRecord. begin copies the radial and angular guide
 * references and their limits from attributes. One pos child supplies the endpoints through
 * childEnded.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ConnectionRecord;
import tfm.model.EndpointPair;
import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PolarGuideContext extends ElementFrame {

    /**
     * Makes createChild build a PointFrame only for the first pos element.
     */
    private boolean posAdded = false;

    public PolarGuideContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        {
            super.begin(name, atts);
            value = new ConnectionRecord();
            // gdRefR goes to name, and minR and maxR are parsed with DataChoice into start and end
            // values. gdRefAng goes to label, and minAng and maxAng are parsed with ColorChoice
            // into start and end colors. Each attribute is optional and skipped when absent.
            if (atts.getValue("gdRefR") != null)
                ((ConnectionRecord) value).setName(atts
                        .getValue("gdRefR"));
            if (atts.getValue("minR") != null)
                ((ConnectionRecord) value)
                        .setStartValue(DataChoice.parse(atts
                                .getValue("minR")));
            if (atts.getValue("maxR") != null)
                ((ConnectionRecord) value)
                        .setEndValue(DataChoice.parse(atts
                                .getValue("maxR")));
            if (atts.getValue("gdRefAng") != null)
                ((ConnectionRecord) value).setLabel(atts
                        .getValue("gdRefAng"));
            if (atts.getValue("minAng") != null)
                ((ConnectionRecord) value).setStartColor(ColorChoice.parse(atts
                        .getValue("minAng")));
            if (atts.getValue("maxAng") != null)
                ((ConnectionRecord) value).setEndColor(ColorChoice.parse(atts
                        .getValue("maxAng")));
        }
    }

    public void childEnded(String name, ElementFrame data) {
        if (name.compareTo("pos") == 0) {
            ((ConnectionRecord) value).setEndpoints((EndpointPair) data
                    .getValue());
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("pos") == 0 && !posAdded) {
            found = new PointFrame(getContext());
            found.attachChild(this);

            posAdded = true;
        }
        return found;
    }
}
