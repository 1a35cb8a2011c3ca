package tfm.importing;

import java.awt.Rectangle;
import java.io.IOException;
import java.net.URISyntaxException;

import org.xml.sax.SAXException;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.Shape;

/**
 * What the readers of shapes need from the document being imported: pictures by relationship,
 * pattern pictures, bounds, and the shapes that wait for their place.
 */
public interface ShapeImportContext {

    /** The index of a picture of the pattern among the document's pictures. */
    int createPatternImage(int preset);

    /** The index of the picture of the relationship; 0 when it cannot be read. */
    int loadBlipById(String relationId);

    /** The index of the picture of a media relationship. */
    int loadMediaImage(String mediaKey) throws IOException, URISyntaxException, SAXException;

    IClientBounds createBounds(Rectangle rectangle, GroupShape group);

    /** Keeps a shape that a later element refers to. */
    void addPendingShape(Shape shape);

    void notifyShapeAdded(Shape shape, int id);

    /** The import has ended. */
    void onComplete();
}
