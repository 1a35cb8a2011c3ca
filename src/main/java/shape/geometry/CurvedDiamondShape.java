/*
 * Describes a one-outline shape whose single handle comes from createSecondaryHandle rather than
 * createHandle, with the path scaled by ShapeBase's createPath.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class CurvedDiamondShape extends ShapeBase {
    private CustomPath path = new CustomPath("m10800,0qx0@1,10800@0,21600@1,10800,0xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        // Unlike most sibling shapes, this uses the secondary handle factory with its own factor.
        return new java.awt.geom.Point2D[] { createSecondaryHandle(shape, 0.2f) };
    }
}
