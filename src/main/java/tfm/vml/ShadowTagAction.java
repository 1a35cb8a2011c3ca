/*
 * Sets the current shape's outer shadow from a shadow element, editing the shape's own format or a
 * fresh one, then storing it back on the shape.
 */
package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A "shadow" element: whether the shape casts a shadow, and its colour.
 */
class ShadowTagAction extends TagAction {

    final VmlShapeParser context;

    ShadowTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "shadow" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        if (context.shape == null) {
            return;
        }
        OuterShadowFormat shadow = context.shape.getOuterShadowFormat();
        // A missing or constant format is not edited in place; a new OuterShadowFormat(false) is
        // built instead.
        if (shadow == null || shadow.isConstant()) {
            shadow = new OuterShadowFormat(false);
        }
        // An absent on attribute turns the shadow off, unlike color, which keeps its old value
        // when absent.
        shadow.setShadowed(attributes.getValue("on") != null && ST_TrueFalse.parse(attributes.getValue("on")).isTrue());
        if (attributes.getValue("color") != null) {
            shadow.setColor(ST_ColorType.toDrawingValue(attributes.getValue("color")));
        }
        context.shape.setOuterShadowFormat(shadow);
    }
}
