/*
 * Reads an offset element's x and y attributes as EmuLength values into the first and second slots
 * of a PairRecord. Either attribute may be absent, which leaves that slot unset.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.PairRecord;
import app.drawing.schema.EmuLength;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class OffsetContext extends ElementFrame {

    public OffsetContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new PairRecord();
        if (atts.getValue("x") != null)
            ((PairRecord) value).setFirst(EmuLength.parse(atts.getValue("x")));
        if (atts.getValue("y") != null)
            ((PairRecord) value).setSecond(EmuLength.parse(atts.getValue("y")));
    }
}
