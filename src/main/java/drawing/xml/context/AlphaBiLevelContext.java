/*
 * Builds a fresh ExtRecord as the frame value each time an element begins, and fills its value
 * field from the optional thresh attribute as parsed by PercentPair.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ExtRecord;
import app.drawing.schema.PercentPair;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class AlphaBiLevelContext extends ElementFrame {
    public AlphaBiLevelContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        // A new record per begin means nothing carries over from an earlier element.
        value = new ExtRecord();
        // thresh is optional. Without it, threshold keeps its ExtRecord default.
        if (atts.getValue("thresh") != null) {
            ((ExtRecord) value).value = PercentPair.parse(atts
                    .getValue("thresh"));
        }
    }
}
