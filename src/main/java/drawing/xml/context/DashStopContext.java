package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.SpanPair;
import app.drawing.schema.PercentWrap;

public class DashStopContext extends ElementFrame {

    public DashStopContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);

        value = new SpanPair();
        // Both attributes are optional; a missing one leaves that half of the SpanPair at its
        // default. Both are parsed by PercentWrap.
        if(attributes.getValue("d") != null) {
            ((SpanPair)value).first = PercentWrap.parse(attributes.getValue("d"));
        }
        
        if(attributes.getValue("sp") != null) {
            ((SpanPair)value).second = PercentWrap.parse(attributes.getValue("sp"));
        }
    }
}
