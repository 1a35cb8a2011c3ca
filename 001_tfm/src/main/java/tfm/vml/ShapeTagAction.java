package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A "shape" element: a shape drawn by its own path, or by the preset that its o:spt names.
 */
class ShapeTagAction extends ShapeStartAction {

    ShapeTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        super.start(name, attributes);
        String spt = attributes.getValue("urn:schemas-microsoft-com:office:office", "spt");
        if (spt != null && this.context.shape != null) {
            try {
                this.context.shape.setShapeType((int) Double.parseDouble(spt));
            } catch (NumberFormatException e) {
                // the shape keeps its path
            }
        }
    }
}
