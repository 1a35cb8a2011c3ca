package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FillRef;
import app.drawing.schema.Angle;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class HueValueContext extends ElementFrame {

    public HueValueContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new FillRef();
        // val is parsed as an Angle only when present. Otherwise the FillRef keeps its
        // default.
        if (atts.getValue("val") != null)
            ((FillRef) value).setValue(Angle.parse(atts
                    .getValue("val")));
    }
}
