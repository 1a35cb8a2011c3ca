package tfm.vml;

import com.tf.drawing.GroupShape;

import java.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts a "line" element: a straight line (shape type 20), configured as every shape element.
 * Its "from" and "to" points, where given, make its bounds as the reader places a shape's, flipped
 * where the line runs left or up.
 */
class LineTagAction extends ConfigurationTask {

    LineTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }

    @Override
    public void start(String name, Attributes attributes) throws SAXException {
        this.parser.shape = this.parser.createShape(20);
        super.start(name, attributes);
        String from = attributes.getValue("from");
        String to = attributes.getValue("to");
        if (from != null && to != null) {
            int[] a = point(from);
            int[] b = point(to);
            GroupShape parent = this.parser.parentStack.isEmpty() ? null : (GroupShape) this.parser.parentStack.peek();
            Rectangle bounds = this.parser.relations.adjustBounds(new Rectangle(Math.min(a[0], b[0]), Math.min(a[1], b[1]),
                    Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1])), parent);
            this.parser.shape.setBounds(this.parser.relations.createBounds(bounds, parent));
            this.parser.shape.setFlipH(b[0] < a[0]);
            this.parser.shape.setFlipV(b[1] < a[1]);
        }
    }

    /** "x,y" with lengths read as the style's are. */
    private static int[] point(String text) {
        String[] parts = text.split(",");
        int[] xy = new int[2];
        for (int i = 0; i < 2 && i < parts.length; i++) {
            xy[i] = Math.round(UnitConverter.convert(parts[i], UnitConstants.twip));
        }
        return xy;
    }
}
