/*
 * Parses small VML fragments with a namespace-aware SAX parser that feeds each element start and
 * end to VmlShapeParser, then checks the resulting shape's type, bounds, flips, stroke, arrow and
 * fill colour. One test also draws the ellipse's path on a bitmap, which relies on Robolectric's
 * native graphics mode so that real pixels are rendered.
 */
package tfm.vml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;

import java.awt.Rectangle;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import shape.geometry.ShapePaths;

/** VML shapes (an ellipse and a group) read into the model and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VmlShapeTest {

    /**
     * A 75pt by 45pt ellipse at the origin, filled green; the child stroke element turns the
     * stroke off even though a stroke colour is given.
     */
    private static final String VML = "<xml xmlns:v='urn:schemas-microsoft-com:vml' xmlns:o='urn:schemas-microsoft-com:office:office'>"
            + "<v:oval style='position:absolute;left:0;top:0;width:75pt;height:45pt' fillcolor='#00ff00' strokecolor='red'>"
            + "<v:stroke on='f'/></v:oval></xml>";

    /**
     * Children use the group's 1000 by 500 coordinate space: the rectangle covers x 500 to 1000,
     * its right half, and the uncoloured ellipse the left half.
     */
    private static final String GROUP = "<xml xmlns:v='urn:schemas-microsoft-com:vml'>"
            + "<v:group style='position:absolute;left:10pt;top:10pt;width:100pt;height:50pt' coordsize='1000,500'>"
            + "<v:rect style='position:absolute;left:500;top:0;width:500;height:500' fillcolor='blue'/>"
            + "<v:oval style='position:absolute;left:0;top:0;width:500;height:500'/></v:group></xml>";

    static Shape read(String xml) throws Exception {
        final VmlShapeParser parser = new VmlShapeParser(new RelationResolver(new HashMap<String, Integer>()), new Stack());
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Needed so the handler gets the VML namespace URI and local names such as oval, not only
        // the prefixed qName.
        factory.setNamespaceAware(true);
        // Only element starts and ends are passed on; DefaultHandler drops character data, which
        // these fragments do not contain.
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                parser.start(uri, localName, attributes);
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                parser.end(uri, localName);
            }
        });
        return parser.getShape();
    }

    @Test
    public void ovalIsReadAndDrawnInItsFillColour() throws Exception {
        Shape shape = read(VML);

        assertEquals(3, shape.getShapeType());
        assertEquals(false, shape.getLineFormat().isStroked());
        Rectangle bounds = ((RectangularBounds) shape.getBounds()).getRectangle();
        // Point lengths reach the bounds unchanged: 75pt by 45pt gives width 75 and height 45.
        assertEquals(new Rectangle(0, 0, 75, 45), bounds);

        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Path path = ShapePaths.createPath(shape, 0, bounds, bounds);
        Paint paint = new Paint();
        paint.setColor(shape.getFillFormat().getColor().toColor(shape).getRGB());
        canvas.drawPath(path, paint);

        // (37, 22) is next to the ellipse's centre at (37.5, 22.5).
        assertEquals(Color.GREEN, bitmap.getPixel(37, 22));
        // (3, 3) lies inside the bounds but outside the ellipse: ((3-37.5)/37.5)^2 +
        // ((3-22.5)/22.5)^2 is about 0.85 + 0.75 = 1.6, which is above 1.
        assertEquals(Color.WHITE, bitmap.getPixel(3, 3));
        // (90, 50) lies outside the 75 by 45 bounds altogether.
        assertEquals(Color.WHITE, bitmap.getPixel(90, 50));
    }

    @Test
    public void groupKeepsItsChildrenInItsCoordinateSpace() throws Exception {
        GroupShape group = (GroupShape) read(GROUP);

        assertEquals(2, group.getChildCount());
        // The coordinate space comes from coordsize alone, starting at 0,0, and does not depend on
        // the group's 10pt offset or 100pt by 50pt size.
        assertEquals(new Rectangle(0, 0, 1000, 500), group.getCoordinateSpace().getBounds());
        // Children keep document order, so the rectangle comes first and the ellipse second.
        AutoShape rect = (AutoShape) group.getChild(0);
        assertEquals(1, rect.getShapeType());
        assertEquals(Color.BLUE, rect.getFillFormat().getColor().toColor(rect).getRGB());
        assertEquals(3, group.getChild(1).getShapeType());
    }

    @Test
    public void lineRunningBackFromItsPointsIsFlippedAndKeepsItsArrow() throws Exception {
        Shape line = read("<xml xmlns:v='urn:schemas-microsoft-com:vml'><v:line from='100pt,50pt' to='0,0'>"
                + "<v:stroke endarrow='classic'/></v:line></xml>");

        // The bounds are normalised to start at 0,0 with width 100 and height 50, even though from
        // names the bottom-right end.
        assertEquals(new Rectangle(0, 0, 100, 50), ((RectangularBounds) line.getBounds()).getRectangle());
        // The line runs from (100, 50) back to (0, 0), so it is flipped on both axes instead of
        // having negative size.
        assertTrue(line.isFlipH() && line.isFlipV());
        assertEquals(2, line.getLineFormat().getEndArrowType());
    }

    @Test
    public void flipYxTurnsTheShapeBothWays() throws Exception {
        Shape rect = read("<xml xmlns:v='urn:schemas-microsoft-com:vml'>"
                + "<v:rect style='position:absolute;left:0;top:0;width:20pt;height:10pt;flip:yx'/></xml>");

        assertTrue(rect.isFlipH() && rect.isFlipV());
    }
}
