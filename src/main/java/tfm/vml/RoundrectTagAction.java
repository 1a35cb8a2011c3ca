package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "roundrect" element: a rectangle with rounded corners (shape type 2), configured as every shape element.
 */
class RoundrectTagAction extends ConfigurationTask {

    RoundrectTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(2);
        super.start(name, attributes);
    }
}
