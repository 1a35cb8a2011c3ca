package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "line" element: a straight line (shape type 20), configured as every shape element.
 */
class LineTagAction extends ConfigurationTask {

    LineTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(20);
        super.start(name, attributes);
    }
}
