package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The shared work of a VML shape element, once its action has made the parser's current shape:
 * reads the style attribute ("position:absolute;left:10pt;width:75pt") into a map, applies the
 * element's attributes, the style and the text settings to the shape, and adds it to the open
 * group, and hands it to the part's reader (addShape). At the element's end the path's flags are
 * applied, the reader is told (onShapeEnd) and the enclosing shape is current again; a top-level shape stays current, for getShape.
 */
class ConfigurationTask extends TagAction {

    final VmlShapeParser parser;

    ConfigurationTask(VmlShapeParser vmlShapeParser) {
        super(new String[] { "shape", "rect", "roundrect", "oval", "line", "arc", "curve", "polyline", "image", "group" });
        this.parser = vmlShapeParser;
    }

    /** The declarations of a CSS style attribute, names in lower case. */
    static HashMap parseStyle(String style) {
        HashMap map = new HashMap();
        if (style != null) {
            StringTokenizer declarations = new StringTokenizer(style, ";");
            while (declarations.hasMoreTokens()) {
                String declaration = declarations.nextToken();
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    map.put(declaration.substring(0, colon).trim().toLowerCase(), declaration.substring(colon + 1).trim());
                }
            }
        }
        return map;
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        HashMap map = parseStyle(attributes.getValue("style"));
        boolean groupChild = !parser.parentStack.isEmpty();
        parser.styleStack.push(map);
        parser.shapeStack.push(parser.shape);
        parser.applyCommonAttributes(attributes, map, groupChild);
        parser.applyTextFormat(attributes, map);
        if (groupChild) {
            ((GroupShape) parser.parentStack.peek()).addShape(parser.shape);
        }
        parser.relations.addShape(parser.shape, 0);
    }

    @Override
    public void end(String name) throws SAXException {
        parser.applyStyleFlags();
        parser.relations.onShapeEnd(parser.shape);
        parser.styleStack.pop();
        parser.shapeStack.pop();
        if (!parser.shapeStack.isEmpty()) {
            parser.shape = (Shape) parser.shapeStack.peek();
        }
    }
}
