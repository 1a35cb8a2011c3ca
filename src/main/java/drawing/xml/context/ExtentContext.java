/*
 * Turns an element's cx and cy attributes into a PairRef of EmuSize values. Everything is done in
 * begin, and no child elements are handled.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.PairRef;
import app.drawing.schema.EmuSize;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ExtentContext extends ElementFrame {

    public ExtentContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new PairRef();
        // Each dimension is optional. A missing cx or cy leaves that side of the PairRef unset
        // rather than failing.
        if (atts.getValue("cx") != null)
            ((PairRef) value).setCx(EmuSize.parse(atts.getValue("cx")));
        if (atts.getValue("cy") != null)
            ((PairRef) value).setCy(EmuSize.parse(atts.getValue("cy")));
    }
}
