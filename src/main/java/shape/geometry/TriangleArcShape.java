/*
 * Supplies one outline and its drag handle to the ShapeBase drawing code; each createPaths call
 * scales the same stored path to the requested size through the inherited createPath.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

/**
 * One path parsed per instance; createHandles returns a single regular handle at 0.8.
 */
public class TriangleArcShape extends ShapeBase {
    private CustomPath path = new CustomPath("m@0,21600l@3@5c@7@9@11@13,21600@0xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        // A one-element array, so callers always get exactly one outline.
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape autoShape) {
        return new java.awt.geom.Point2D[] { createHandle(autoShape, 0.8f) };
    }
}
