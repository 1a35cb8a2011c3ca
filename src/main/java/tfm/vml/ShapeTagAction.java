package tfm.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A "shape" element: a shape drawn by its own path, or by the preset that its o:spt or type names.
 */
class ShapeTagAction extends ShapeStartAction {

    ShapeTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        super.start(name, attributes);
        String spt = attributes.getValue("urn:schemas-microsoft-com:office:office", "spt");
        // or by the id of its preset's shapetype, as the VML writer names it (tfm.vml2.GenericShape):
        // "#_x0000_t75" is type 75, the picture frame; the shapetype element itself is skipped
        String type = attributes.getValue("type");
        if (spt == null && type != null && type.startsWith("#_x0000_t")) {
            spt = type.substring("#_x0000_t".length());
        }
        if (spt != null && this.context.shape != null) {
            try {
                this.context.shape.setShapeType((int) Double.parseDouble(spt));
            } catch (NumberFormatException e) {
                // the shape keeps its path
            }
        }
    }
}
