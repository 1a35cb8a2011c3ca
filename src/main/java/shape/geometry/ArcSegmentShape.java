/*
 * Feeds one CustomPath definition into ShapeBase's createPath to get a single outline, and exposes
 * one handle built with the same factor as the sibling shapes.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ArcSegmentShape extends ShapeBase {
    /**
     * The same parsed path object serves every createPaths call of this instance.
     */
    private CustomPath path = new CustomPath("wr0,0@3@23,0@22@4,0wr0,0@3@23@4,0@17@26at@15,0@1@23@17@26@15@22l,21600e");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
