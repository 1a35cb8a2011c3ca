package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.DashStop;
import app.drawing.schema.PercentWrap;

public class DashStopContext extends ElementFrame {

    public DashStopContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);

        value = new DashStop();
        // Both attributes are optional; a missing one leaves that half of the DashStop at its
        // default. Both are parsed by PercentWrap.
        if(attributes.getValue("d") != null) {
            ((DashStop)value).first = PercentWrap.parse(attributes.getValue("d"));
        }
        
        if(attributes.getValue("sp") != null) {
            ((DashStop)value).second = PercentWrap.parse(attributes.getValue("sp"));
        }
    }
}
