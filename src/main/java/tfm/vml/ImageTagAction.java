package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "image" element: a picture frame (shape type 75), configured as every shape element.
 */
class ImageTagAction extends ConfigurationTask {

    ImageTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(75);
        super.start(name, attributes);
    }
}
