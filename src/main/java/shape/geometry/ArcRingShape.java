/*
 * Supplies ShapeBase with one outline built from a single CustomPath definition scaled by scaleX
 * and scaleY, plus one handle made by createHandle.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

public class ArcRingShape extends ShapeBase {

    /**
     * The definition is held per instance and reused for every path built by that instance.
     */
    private CustomPath path = new CustomPath("ar@9@1@8@33@17@28@0@29l@17@30xewr@9@1@8@33@18@28@19@29l@18@30xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        return new GeneralPath[] { createPath(path, shape, scaleX, scaleY) };
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        return new java.awt.geom.Point2D[] { createHandle(shape, 0.8f) };
    }
}
