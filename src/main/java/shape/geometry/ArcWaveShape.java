/*
 * Builds one outline from a CustomPath definition for ShapeBase and offers a single handle made by
 * createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ArcWaveShape extends ShapeBase {
    /**
     * Public, static and final, so every instance and any other class share this one parsed path.
     */
    public static final CustomPath path = new CustomPath("m@2@6qx@1@5@3@4@2@5xem@0@2qy@7,0,21600@2@7@1l@7@2qy@8@3@0@2e");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
