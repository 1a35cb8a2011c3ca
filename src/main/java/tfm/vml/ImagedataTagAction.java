/*
 * Applies an imagedata element's picture attributes to the parser's current shape, then sets the
 * shape's picture index when the relationship id resolves.
 */
package tfm.vml;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An "imagedata" element: the shape's picture, by its relationship, with its crop and colour
 * adjustments.
 */
class ImagedataTagAction extends TagAction {

    final VmlShapeParser context;

    ImagedataTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "imagedata" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        // Without a current shape the element is ignored.
        if (context.shape == null) {
            return;
        }
        context.applyBlipFormat(attributes);
        int index = context.resolveRelationId(attributes);
        // A negative index leaves the shape's picture index as it was.
        if (index >= 0) {
            context.shape.getBlipFormat().setBlipIndex(index);
        }
    }
}
