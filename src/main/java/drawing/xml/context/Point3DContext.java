/*
 * Parses a 3D point element into a TripleRecord, passing x, y and z through EmuLength.parse into
 * its first, second and third fields.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.TripleRecord;
import app.drawing.schema.EmuLength;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class Point3DContext extends ElementFrame {

    public Point3DContext(ParseContext context) {
        super(context);
    }

    /**
     * x, y and z are each parsed independently when present. Missing ones keep their TripleRecord
     * field defaults.
     */
    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        // Each begin creates a new record, so values from an earlier element handled by this frame
        // do not carry over.
        value = new TripleRecord();
        if (atts.getValue("x") != null)
            ((TripleRecord) value).first = EmuLength.parse(atts.getValue("x"));
        if (atts.getValue("y") != null)
            ((TripleRecord) value).second = EmuLength.parse(atts.getValue("y"));
        if (atts.getValue("z") != null)
            ((TripleRecord) value).third = EmuLength.parse(atts.getValue("z"));
    }
}
