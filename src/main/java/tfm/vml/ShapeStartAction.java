/*
 * Begins a shape element by creating a shape with createShape(0) and storing it on the parser
 * before the inherited start runs, so that it and later actions see it.
 */
package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ShapeStartAction extends ConfigurationTask {

    final VmlShapeParser context;

    ShapeStartAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String string, Attributes attributes) throws SAXException {
        this.context.shape = this.context.createShape(0);
        super.start(string, attributes);
    }
}
