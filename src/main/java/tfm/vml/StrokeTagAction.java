/*
 * Sets the current shape's line from a stroke element. Each attribute that is present overwrites
 * one property of the shape's line format, or of a fresh one when that format is missing or
 * constant. Absent attributes keep their old values, and the format is then stored back on the
 * shape.
 */
package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import tfm.vml2.StrokeAttrs;

/**
 * A "stroke" element: the shape's line (on, colour, weight, dash style and arrow heads).
 */
class StrokeTagAction extends TagAction {

    final VmlShapeParser context;

    StrokeTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "stroke" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        if (context.shape == null) {
            return;
        }
        LineFormat line = context.shape.getLineFormat();
        if (line == null || line.isConstant()) {
            line = new LineFormat(false);
        }
        if (attributes.getValue("on") != null) {
            line.setStroked(ST_TrueFalse.parse(attributes.getValue("on")).isTrue());
        }
        if (attributes.getValue("color") != null) {
            line.setColor(ST_ColorType.toDrawingValue(attributes.getValue("color")));
        }
        if (attributes.getValue("weight") != null) {
            // A weight with a unit suffix is converted from that unit; a bare number is read as
            // EMUs, so "12700" gives 1.0 point.
            line.setWidth(UnitConverter.convertAsDouble(attributes.getValue("weight"), UnitConstants.emu));
        }
        int dash = index(StrokeAttrs.DASH_STYLES, attributes.getValue("dashstyle"));
        // Unlike the arrows, index 0 of DASH_STYLES is never applied, and an unknown name (-1) is
        // skipped as well.
        if (dash > 0) {
            line.setDashStyle(dash);
        }
        int start = index(StrokeAttrs.ARROW_TYPES, attributes.getValue("startarrow"));
        if (start >= 0) {
            line.setStartArrowType(start);
        }
        int end = index(StrokeAttrs.ARROW_TYPES, attributes.getValue("endarrow"));
        if (end >= 0) {
            line.setEndArrowType(end);
        }
        context.shape.setLineFormat(line);
    }

    /**
     * Position of value in names, or -1 when it is null, empty or not listed; matching is exact,
     * case included.
     */
    private static int index(String[] names, String value) {
        return value == null || value.length() == 0 ? -1 : Arrays.asList(names).indexOf(value);
    }
}
