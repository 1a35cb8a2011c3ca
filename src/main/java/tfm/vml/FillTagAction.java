/*
 * Reads fill attributes into the current shape's FillFormat, editing the shape's own format unless
 * it is missing or constant. Colors, opacities, the fill type and, for recolored, tile, pattern or
 * frame fills, a picture id resolved by the shared parser are copied over. Focus position and size
 * go into the parser's shared ratioBounds. For linear and radial gradients, the angle, the focus
 * and any "colors" stop list are then combined into a GradientFill, and the fill type becomes 10.
 * Finally the format is stored on the shape together with a new BlipFormat.
 */
package tfm.vml;

import com.tf.common.openxml.OpenXMLUtil;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;
import tfm.gradient.GradientFill;
import tfm.gradient.GradientUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class FillTagAction extends BlipLeafParser {
    final VmlShapeParser context;

    FillTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String string, Attributes attributes) throws SAXException {
        // Without a current shape there is nothing to fill, so the attributes are dropped.
        if (this.context.shape == null) {
            return;
        }
        FillFormat fillFormat = this.context.shape.getFillFormat();
        // A constant format is never edited in place; a new FillFormat built with false is used
        // instead and is stored on the shape at the end.
        if (fillFormat == null || fillFormat.isConstant()) {
            fillFormat = new FillFormat(false);
        }
        // focusValue holds the integer angle attribute; text that Integer.parseInt rejects, such
        // as "45.5", leaves it at 0.
        int focusValue = 0;
        // stopColors stays null unless a "colors" list is parsed, and the gradient code below
        // builds its own stops when it is null.
        List stopColors = null;
        if (ComplexType.isDefined(null, "alignshape", attributes)) {
            // ignored
        }
        if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "althref", attributes)) {
            // ignored
        }
        if (ComplexType.isDefined(null, "angle", attributes)) {
            try {
                int angle = Integer.parseInt(attributes.getValue("angle"));
                focusValue = angle;
            }
            catch (NumberFormatException e) {
                focusValue = 0;
            }
        }
        if (ComplexType.isDefined(null, "aspect", attributes)) {
            // ignored
        }
        if (ComplexType.isDefined(null, "color", attributes)) {
            MSOColor color;
            String colorValue = attributes.getValue("color");
            // A null conversion result falls back to MSOColor.DEFAULT, so color1 is always set
            // when the attribute is present; a SAXException from the conversion propagates out of
            // start.
            MSOColor color1 = color = ST_ColorType.toDrawingValue(colorValue);
            if (color == null) {
                color1 = MSOColor.DEFAULT;
            }
            fillFormat.setColor1(color1);
        }
        if (ComplexType.isDefined(null, "color2", attributes)) {
            MSOColor color;
            String colorValue = attributes.getValue("color2");
            MSOColor color2 = color = ST_ColorType.toDrawingValue(colorValue);
            if (color == null) {
                color2 = MSOColor.DEFAULT;
            }
            fillFormat.setColor2(color2);
        }
        if (ComplexType.isDefined(null, "colors", attributes)) {
            String colorsValue = attributes.getValue("colors");
            // Commas are treated like semicolons, so "0 red,1 blue" splits into the same entries
            // as "0 red;1 blue". Each entry is then read as a position followed by a color.
            if (colorsValue.indexOf(",") >= 0) {
                colorsValue = colorsValue.replaceAll(",", ";");
            }
            String[][] stops = OpenXMLUtil.parseDelimitedString(colorsValue, " ", ";");
            if (stops != null && stops.length > 0) {
                stopColors = new ArrayList<Object>(stops.length);
                // Each entry becomes a GradientStop at the same index. A missing or unparsable
                // position gives 0.0 and a missing or unparsable color gives MSOColor.DEFAULT, so
                // even a malformed entry still yields a stop.
                for (int index = 0; index < stops.length; ++index) {
                    double d = 0.0;
                    MSOColor color = MSOColor.DEFAULT;
                    if (stops[index].length > 0) {
                        try {
                            d = ST_Double.toDouble(stops[index][0]);
                        }
                        catch (SAXException e) {}
                    }
                    if (stops[index].length > 1) {
                        try {
                            color = ST_ColorType.toDrawingValue(stops[index][1]);
                            if (color == null) {
                                color = MSOColor.DEFAULT;
                            }
                        }
                        catch (SAXException e) {
                            color = MSOColor.DEFAULT;
                        }
                    }
                    GradientStop stopColor = new GradientStop(color, d);
                    stopColors.add(index, stopColor);
                }
            }
        }
        if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "detectmouseclick", attributes)) {
            // ignored
        }
        // The focus is scaled by 100, so "0.5" becomes 50.0 and "-0.5" becomes -50.0; those two
        // exact values select the mirrored linear gradients below.
        double focusValue2 = 0.0;
        if (ComplexType.isDefined(null, "focus", attributes)) {
            try {
                focusValue2 = ST_Double.toDouble(attributes.getValue("focus"));
                focusValue2 *= 100.0;
            }
            catch (SAXException e) {
                focusValue2 = 0.0;
            }
        }
        // Spaces become commas before splitting, so "x y" and "x,y" are read the same way. x sets
        // both left and right of the shared ratioBounds and y sets both top and bottom, which
        // gives a zero-size focus until focussize widens it.
        if (ComplexType.isDefined(null, "focusposition", attributes)) {
            String position = attributes.getValue("focusposition");
            position = position.replace(' ', ',');
            String[] parts = OpenXMLUtil.parseDelimitedString(position, ",");
            if (parts != null) {
                if (parts.length > 0) {
                    double d;
                    try {
                        d = ST_Double.toDouble(parts[0]);
                        this.context.ratioBounds.setLeft(d);
                        this.context.ratioBounds.setRight(d);
                    }
                    catch (SAXException e) {
                        this.context.ratioBounds.setLeft(0.0);
                    }
                }
                if (parts.length > 1) {
                    double d;
                    try {
                        d = ST_Double.toDouble(parts[1]);
                        this.context.ratioBounds.setTop(d);
                        this.context.ratioBounds.setBottom(d);
                    }
                    catch (SAXException e) {
                        this.context.ratioBounds.setTop(0.0);
                    }
                }
            }
        }
        // The size is added to the current left and top, so it must be read after focusposition.
        // For example, position "0.25 0.25" with size "0.5 0.5" gives right 0.75 and bottom 0.75.
        // A bad part leaves that edge as it was, and ratioBounds lives on the parser and is not
        // reset here.
        if (ComplexType.isDefined(null, "focussize", attributes)) {
            String size = attributes.getValue("focussize");
            size = size.replace(' ', ',');
            String[] parts = OpenXMLUtil.parseDelimitedString(size, ",");
            if (parts != null) {
                if (parts.length > 0) {
                    double d;
                    try {
                        d = ST_Double.toDouble(parts[0]);
                        this.context.ratioBounds.setRight(d + this.context.ratioBounds.getLeft());
                    }
                    catch (SAXException e) {}
                }
                if (parts.length > 1) {
                    double d;
                    try {
                        d = ST_Double.toDouble(parts[1]);
                        this.context.ratioBounds.setBottom(d + this.context.ratioBounds.getTop());
                    }
                    catch (SAXException e) {}
                }
            }
        }
        if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "href", attributes)) {
            // ignored
        }
        // set for recolored fills and for tile, pattern and frame fills, which need the picture
        boolean loadBlip = false;
        if (ComplexType.isDefined(null, "id", attributes)) {
            // ignored
        }
        if (ComplexType.isDefined(null, "method", attributes)) {
            String method = attributes.getValue("method");
            if (method.equals("none") || method.equals("linear") || method.equals("any") || !method.equals("linear sigma")) {
                // ignored
            }
        }
        if (ComplexType.isDefined(null, "on", attributes)) {
            fillFormat.setFilled(ST_TrueFalse.fromString(attributes.getValue("on")).toBoolean());
        }
        // An unparsable opacity resets the value to 1.0 instead of keeping the earlier one.
        if (ComplexType.isDefined(null, "opacity", attributes)) {
            try {
                double value = ST_Double.toDouble(attributes.getValue("opacity"));
                fillFormat.setOpacity1(value);
            }
            catch (SAXException e) {
                fillFormat.setOpacity1(1.0);
            }
        }
        // opacity2 is looked up by namespace URI and local name, unlike the plain-named attributes
        // around it.
        if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "opacity2", attributes)) {
            try {
                double value = ST_Double.toDouble(attributes.getValue("urn:schemas-microsoft-com:office:office", "opacity2"));
                fillFormat.setOpacity2(value);
            }
            catch (SAXException e) {
                fillFormat.setOpacity2(1.0);
            }
        }
        if (ComplexType.isDefined(null, "origin", attributes)) {
            // ignored
        }
        if (ComplexType.isDefined(null, "position", attributes)) {
            // ignored
        }
        // recolor=true asks for the picture even when the fill type is not a picture fill.
        if (ComplexType.isDefined(null, "recolor", attributes)) {
            loadBlip = ST_TrueFalse.fromString(attributes.getValue("recolor")).toBoolean();
        }
        // rotateWithShape is passed on only through GradientFill.setEnabled, so it matters for the
        // two gradient types alone.
        boolean rotateWithShape = false;
        // The rotate value, in either case, is read as a VML boolean like the other boolean
        // attributes.
        if (ComplexType.isDefined(null, "rotate", attributes) && ST_TrueFalse.fromString(attributes.getValue("rotate").toLowerCase()).toBoolean()) {
            rotateWithShape = true;
        }
        if (ComplexType.isDefined(null, "size", attributes)) {
            // ignored
        }
        if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "title", attributes)) {
            // ignored
        }
        // The type is compared case-insensitively. Each recognised name maps to a numeric fill
        // type, and any other value gives 0.
        if (ComplexType.isDefined(null, "type", attributes)) {
            String type = attributes.getValue("type").toLowerCase();
            if (type.equals("gradient")) {
                fillFormat.setFillType(7);
            } else if (type.equals("gradientradial")) {
                fillFormat.setFillType(6);
            } else if (type.equals("tile")) {
                loadBlip = true;
                fillFormat.setFillType(2);
            } else if (type.equals("pattern")) {
                loadBlip = true;
                fillFormat.setFillType(1);
            } else if (type.equals("frame")) {
                loadBlip = true;
                fillFormat.setFillType(3);
            } else {
                fillFormat.setFillType(0);
            }
        }
        // The picture id comes from the parser's relationship lookup. A negative result means
        // there is none, and the format's existing blip id is then kept.
        if (loadBlip) {
            int blipId = this.context.resolveRelationId(attributes);
            if (blipId >= 0) {
                fillFormat.setBlipId(blipId);
            }
        }
        // Linear gradient: the scale is GradientUtil.mirrorAngle of the angle and of the focus
        // percentage truncated to int.
        if (fillFormat.getFillType() == 7) {
            GradientFill gradientFill = new GradientFill();
            gradientFill.setEnabled(rotateWithShape);
            gradientFill.setScale((double) GradientUtil.mirrorAngle(focusValue, (int) focusValue2));
            if (stopColors != null) {
                // At focus 50 or -50, the stop list is replaced by the list that
                // GradientUtil.mirrorStops returns. The stops are reversed first at focus 50 with
                // a non-zero angle, or at focus -50 with angle 0. For example, angle 90 reverses
                // at 50 but not at -50.
                if (focusValue2 == 50.0) {
                    if (focusValue != 0) {
                        GradientUtil.reverseStops(stopColors);
                    }
                    stopColors = GradientUtil.mirrorStops(stopColors);
                    gradientFill.setStops(stopColors);
                } else if (focusValue2 == -50.0) {
                    if (focusValue == 0) {
                        GradientUtil.reverseStops(stopColors);
                    }
                    stopColors = GradientUtil.mirrorStops(stopColors);
                    gradientFill.setStops(stopColors);
                } else {
                    gradientFill.setStops(stopColors);
                }
            } else {
                // Without a "colors" list, the stops come from GradientUtil.createStops, using the
                // format, the truncated focus and the angle.
                stopColors = GradientUtil.createStops(fillFormat, (int) focusValue2, focusValue);
                gradientFill.setStops(stopColors);
            }
            fillFormat.setGradient(gradientFill);
            // Both gradient kinds end with type 10, so after this point the linear or radial
            // choice survives only in the GradientFill's settings.
            fillFormat.setFillType(10);
        } else if (fillFormat.getFillType() == 6) {
            GradientFill gradientFill = new GradientFill();
            gradientFill.setEnabled(rotateWithShape);
            gradientFill.setIndex(0);
            // The radial focus is always a zero-size point at (0.5, 0.5); this method does not
            // apply ratioBounds to it.
            gradientFill.setFocusBounds(new RatioBounds(0.5, 0.5, 0.5, 0.5));
            if (stopColors != null) {
                // A focus of exactly 0 reverses the listed stops; any other focus uses them as
                // listed.
                if (focusValue2 == 0.0) {
                    GradientUtil.reverseStops(stopColors);
                }
                gradientFill.setStops(stopColors);
            } else {
                stopColors = new ArrayList();
                // Without a list, focus 0 runs from color1 at 0.0 to color2 at 1.0, and any other
                // focus swaps the two colors, which matches the reversal rule above.
                if (focusValue2 == 0.0) {
                    GradientStop stopColor = new GradientStop(fillFormat.getColor1(), 0.0);
                    stopColors.add((Object)stopColor);
                    stopColor = new GradientStop(fillFormat.getColor2(), 1.0);
                    stopColors.add((Object)stopColor);
                } else {
                    GradientStop stopColor = new GradientStop(fillFormat.getColor2(), 0.0);
                    stopColors.add((Object)stopColor);
                    stopColor = new GradientStop(fillFormat.getColor1(), 1.0);
                    stopColors.add((Object)stopColor);
                }
                gradientFill.setStops(stopColors);
            }
            fillFormat.setGradient(gradientFill);
            fillFormat.setFillType(10);
        }
        // The format is always stored back, even when it was edited in place, and any earlier
        // BlipFormat on the shape is replaced by a new one.
        this.context.shape.setFillFormat(fillFormat);
        this.context.shape.setBlipFormat(new BlipFormat(false));
    }
}
