/*
 * Reads a path element into the parser's current shape. A non-blank v becomes the CustomPath of an
 * AutoShape. Each path flag that is present is stored as a Boolean in the style map on top of
 * styleStack, and the enclosing shape's end applies it through applyStyleFlags.
 */
package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import drawing.path.CustomPath;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * A "path" element: its "v" is the shape's path, and its flags (fillok, strokeok, shadowok,
 * arrowok, textpathok) go to the shape's style, where the shape's end applies them.
 */
class PathTagAction extends TagAction {

    /**
     * Attribute names used directly as keys in the style map; an absent attribute leaves any
     * earlier value of its key untouched.
     */
    private static final String[] FLAGS = { "fillok", "strokeok", "shadowok", "arrowok", "textpathok" };

    final VmlShapeParser context;

    PathTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "path" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) {
        if (context.shape == null) {
            return;
        }
        String v = attributes.getValue("v");
        // A blank or missing v keeps the shape's existing path, and a shape that is not an
        // AutoShape ignores it.
        if (v != null && v.trim().length() > 0 && context.shape instanceof AutoShape) {
            ((AutoShape) context.shape).setPath(new CustomPath(v));
        }
        // With no style map open, the flags are dropped.
        if (!context.styleStack.isEmpty()) {
            HashMap map = (HashMap) context.styleStack.peek();
            for (String flag : FLAGS) {
                if (ComplexType.isDefined(null, flag, attributes)) {
                    map.put(flag, Boolean.valueOf(ST_TrueFalse.parse(attributes.getValue(flag)).isTrue()));
                }
            }
        }
    }
}
