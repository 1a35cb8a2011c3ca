/*
 * Describes a shape with one outline for ShapeBase: createPaths turns a single CustomPath
 * definition into one GeneralPath at the given scale, and createHandles returns one handle from
 * createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ArcCornerShape extends ShapeBase {
    /**
     * Each instance parses its definition once and reuses it on every createPaths call.
     */
    private CustomPath path = new CustomPath("wr@22,0@21@3,0,0@21@4l@21@7ar@22@14@21@1@21@7@24@16at@22@14@21@1@24@16,0@14l,e");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape autoShape) {
        return new java.awt.geom.Point2D[] { createHandle(autoShape, 0.8f) };
    }
}
