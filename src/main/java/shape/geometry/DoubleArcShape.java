/*
 * Turns one CustomPath definition into the single GeneralPath of this shape and returns one handle
 * made by createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class DoubleArcShape extends ShapeBase {
    /**
     * Stored per instance; each createPaths call on the instance reuses it.
     */
    private CustomPath path = new CustomPath("wr@9@36@8@1@20@31@0@32l@20@33xear@9@36@8@1@21@31@22@32l@21@33xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
