/*
 * Gives ShapeBase a one-outline shape: the stored CustomPath becomes the only GeneralPath in the
 * returned array, and createHandles returns a single handle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ArcRoundShape extends ShapeBase {

    /**
     * Parsed when the instance is created and shared by all later createPaths calls on it.
     */
    private CustomPath path = new CustomPath("ar0@22@3@21,0,0@4@21l@7@21wr@14@22@1@21@7@21@16@24wa@14@22@1@21@16@24@14,0l,e");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    /**
     * Returns the handles of this shape.
     */
    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
