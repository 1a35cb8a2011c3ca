/*
 * Builds this shape's outline from one CustomPath definition through ShapeBase's createPath and
 * exposes a single handle from createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class FaceShape extends ShapeBase {
    /**
     * Public, static and final: one parsed path shared by every instance and readable by other
     * classes.
     */
    public static final CustomPath path = new CustomPath("m7340,6445qx6215,7570,7340,8695,8465,7570,7340,6445m14260,6445qx13135,7570,14260,8695,15385,7570,14260,6445e");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
