/*
 * Replaces the current shape's geo text format with a new one holding the textpath element's
 * string and on flag.
 */
package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import org.xml.sax.Attributes;

/**
 * A "textpath" element: the text that a word-art shape draws along its path.
 */
class TextpathTagAction extends TagAction {

    final VmlShapeParser context;

    TextpathTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "textpath" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) {
        // Without a current shape the element is ignored.
        if (context.shape == null) {
            return;
        }
        GeoTextFormat text = new GeoTextFormat();
        // The string attribute is stored as it reads, null when it is absent.
        text.setObjectProperty(GeoTextFormat.TEXT, attributes.getValue("string"));
        text.setBooleanProperty(GeoTextFormat.TEXT_ON, ST_TrueFalse.parse(attributes.getValue("on")).isTrue());
        context.shape.setGeoTextFormat(text);
    }
}
