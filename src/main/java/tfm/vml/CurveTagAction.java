package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "curve" element: a curve, drawn by its path (shape type 0), configured as every shape element.
 */
class CurveTagAction extends ConfigurationTask {

    CurveTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(0);
        super.start(name, attributes);
    }
}
