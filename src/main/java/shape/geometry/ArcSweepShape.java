/*
 * Defines a one-outline shape: createPaths scales the stored CustomPath into a one-element
 * GeneralPath array, and createHandles returns one handle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ArcSweepShape extends ShapeBase {
    /**
     * Built per instance, so each ArcSweepShape keeps its own parsed copy.
     */
    private CustomPath path = new CustomPath("ar0,0@23@3@22,0,0@4ar0,0@23@3,0@4@26@17wa0@15@23@1@26@17@22@15l21600,0e");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape autoShape) {
        return new java.awt.geom.Point2D[] { createHandle(autoShape, 0.8f) };
    }
}
