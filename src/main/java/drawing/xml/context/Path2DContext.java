/*
 * Parses one path element. begin copies its w, h, fill, stroke and extrusionOk attributes onto a
 * SeriesData. Each child that PathContext accepts is parsed by a PathContext that reports back
 * under the group name _CT_Path2DChoice, and childEnded appends that child's value to the
 * SeriesData.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.SeriesData;
import tfm.model.ValueWrapper;
import app.drawing.schema.EmuSize;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * This class parses CT_Path2D.
 */
public class Path2DContext extends ElementFrame 
{

    public Path2DContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new SeriesData();
        if (atts.getValue("w") != null) {
            ((SeriesData) value).setMinimum(EmuSize.parse(atts
                    .getValue("w")));
        }
        if (atts.getValue("h") != null) {
            ((SeriesData) value).setMaximum(EmuSize.parse(atts
                    .getValue("h")));
        }
        if (atts.getValue("fill") != null) {
            ((SeriesData) value).setName(atts.getValue("fill"));
        }
        // stroke and extrusionOk are read with isTrue and boxed as Boolean. When either attribute
        // is absent, that field is left unset.
        if (atts.getValue("stroke") != null) {
            ((SeriesData) value).setVisible(Boolean.valueOf(isTrue(atts
                    .getValue("stroke"))));
        }
        if (atts.getValue("extrusionOk") != null) {
            ((SeriesData) value).setEnabled(Boolean.valueOf(isTrue(atts
                    .getValue("extrusionOk"))));
        }
    }

    public void childEnded(String name, ElementFrame data) {
        // Each reported _CT_Path2DChoice adds one value, so any number of path commands
        // accumulate; no flag limits them.
        if (name.compareTo("_CT_Path2DChoice") == 0) {
            ((SeriesData) value).addValue((ValueWrapper) data
                    .getValue());
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        // A fresh PathContext is made for every child name, even one it does not accept. In that
        // case it is dropped and null is returned.
        PathContext path = new PathContext(getContext());

        // Let PathContext decide whether the path choice group handles this element
        found = path.findChild(name);
        if (found != null) {
            // attach the PathContext and start it under the group name,
            // so its result is reported back as _CT_Path2DChoice
            path.attachChild(this);
            path.begin("_CT_Path2DChoice", null);
        }

        return found;
    }
}
