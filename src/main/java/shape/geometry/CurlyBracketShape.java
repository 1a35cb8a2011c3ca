/*
 * Supplies ShapeBase with one GeneralPath from the stored CustomPath, scaled to the requested
 * size, and one handle from createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class CurlyBracketShape extends ShapeBase {
    /**
     * Held per instance and reused by every createPaths call on that instance.
     */
    private CustomPath path = new CustomPath("m@4@11qy@3@12l@1@12qx@0@13@1@10l@4@10xem@5@11qy@6@12l@8@12qx@9@13@8@10l@5@10xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
