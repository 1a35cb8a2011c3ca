/*
 * Parses an element's optional val attribute as a percentage through PercentWrap and stores it in
 * an EffectRef with setValue. Without val the EffectRef keeps its default.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.EffectRef;
import app.drawing.schema.PercentWrap;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ModulationValueContext extends ElementFrame {

    public ModulationValueContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new EffectRef();
        if (atts.getValue("val") != null)
            ((EffectRef) value).setValue(PercentWrap.parse(atts
                    .getValue("val")));
    }
}
