/*
 * Gives ShapeBase one outline from a CustomPath definition and one handle from createHandle at the
 * shared factor.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class CurvedTabShape extends ShapeBase {
    /**
     * Public, static and final, so all instances use this one parsed path and other classes can
     * read it.
     */
    public static final CustomPath path = new CustomPath("m@2@0qx@3@8@2@7l@1@7qy@2,21600,0@7@2@0em@6@2qy@5@1@4@3@5@2xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
