package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "oval" element: an ellipse (shape type 3), configured as every shape element.
 */
class OvalTagAction extends ConfigurationTask {

    OvalTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(3);
        super.start(name, attributes);
    }
}
