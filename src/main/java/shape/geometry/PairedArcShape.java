/*
 * Builds a shape from two outlines, left and then right, each scaled from its own CustomPath. It
 * also returns two handles, a secondary handle at 0.2 followed by a primary handle at 0.8.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class PairedArcShape extends ShapeBase {
    private CustomPath leftPath  = new CustomPath("m@0,l0@0@1@0,21600,0xe");
    private CustomPath rightPath = new CustomPath("m@1@0l@1,21600,21600@2,21600,0xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(leftPath, shape, scaleX, scaleY), createPath(rightPath, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createSecondaryHandle(shape, 0.2f), createHandle(shape, 0.8f) };
    }
}
