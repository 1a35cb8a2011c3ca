/*
 * Supplies ShapeBase with one outline scaled from the stored CustomPath definition and a single
 * handle from createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ShadowCurveShape extends ShapeBase {
    /**
     * Parsed once per instance and reused by each createPaths call.
     */
    private CustomPath path = new CustomPath("m@4@19qy@3@20l@1@20qx@0@21@1@10l@4@10xem@5@19qy@6@20l@8@20qx@9@21@8@10l@5@10xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
