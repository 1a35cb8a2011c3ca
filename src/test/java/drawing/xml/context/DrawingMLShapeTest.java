package drawing.xml.context;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.drawing.AutoShape;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import shape.geometry.ShapePaths;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/** A shape's properties (spPr) of an Office Open XML drawing read into a shape and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingMLShapeTest {

    private static final String SP_PR = "<p:spPr xmlns:p='urn:p' xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'>"
            + "<a:xfrm><a:off x='0' y='0'/><a:ext cx='952500' cy='571500'/></a:xfrm>"
            + "<a:prstGeom prst='ellipse'><a:avLst/></a:prstGeom>"
            + "<a:solidFill><a:srgbClr val='0000FF'><a:lumMod val='75000'/><a:lumOff val='25000'/></a:srgbClr></a:solidFill>"
            + "<a:ln><a:noFill/></a:ln></p:spPr>";

    /** Feeds the elements to the frames as the document readers do: the top frame makes each child's frame. */
    static <T extends ElementFrame> T read(String xml, final T root) throws Exception {
        final Stack<ElementFrame> frames = new Stack<ElementFrame>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                ElementFrame frame = frames.isEmpty() ? root : frames.peek() == null ? null : frames.peek().findChild(localName);
                if (frame != null) {
                    frame.begin(localName, attributes);
                }
                frames.push(frame);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                ElementFrame frame = frames.pop();
                if (frame != null) {
                    frame.end(localName);
                }
            }
        });
        return root;
    }

    @Test
    public void presetEllipseIsReadAndDrawnInItsColour() throws Exception {
        AutoShape shape = new AutoShape();
        read(SP_PR, new PictureShapePropertiesParser(new ParseContext(ContextType.PICTURE, null))).getPictureContext().applyTo(shape);

        assertEquals(3, shape.getShapeType());
        assertEquals(false, shape.getLineFormat().isVisible());

        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Path path = ShapePaths.createPath(shape, 0, new Rectangle(0, 0, 100, 60), new Rectangle2D.Float(0, 0, 100, 60));
        Paint paint = new Paint();
        paint.setColor(shape.getFillFormat().getColor().toColor(shape).getRGB());
        canvas.drawPath(path, paint);

        assertEquals(Color.rgb(0x40, 0x40, 0xFF), bitmap.getPixel(50, 30));
        assertEquals(Color.WHITE, bitmap.getPixel(3, 3));
    }
}
