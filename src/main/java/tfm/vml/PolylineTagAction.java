package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "polyline" element: a polyline, drawn by its path (shape type 0), configured as every shape element.
 */
class PolylineTagAction extends ConfigurationTask {

    PolylineTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(0);
        super.start(name, attributes);
    }
}
