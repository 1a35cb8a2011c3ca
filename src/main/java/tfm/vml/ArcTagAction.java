package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "arc" element: an arc (shape type 19), configured as every shape element.
 */
class ArcTagAction extends ConfigurationTask {

    ArcTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(19);
        super.start(name, attributes);
    }
}
