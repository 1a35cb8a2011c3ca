package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "rect" element: a rectangle (shape type 1), configured as every shape element.
 */
class RectTagAction extends ConfigurationTask {

    RectTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(1);
        super.start(name, attributes);
    }
}
