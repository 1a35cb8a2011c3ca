/*
 * Builds a shape from four separate outlines, each scaled from its own CustomPath definition. It
 * also returns four handles, two from createSecondaryHandle followed by two from createHandle. The
 * four definitions are the same strings that MultiPathShape uses as its base paths, and the array
 * order decides which outline is drawn first.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Shape;
import drawing.path.CustomPath;

import java.awt.geom.GeneralPath;

/**
 * 네개의 패스를 갖고있는 쉐입을 만들때 쓰인다.
 */
public class FourPathShape extends ShapeBase {
    private CustomPath firstPath  = new CustomPath("m,0l@0@0@0@2,0,21600xe");
    private CustomPath secondPath = new CustomPath("m,0l21600,0l@1@0l@0@0xe");
    private CustomPath thirdPath  = new CustomPath("m,21600l21600,21600@1@2@0@2xe");
    private CustomPath fourthPath = new CustomPath("m21600,l@1@0@1@2,21600,21600xe");

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        // The paths are returned in field order, first to fourth, and each one is scaled
        // independently with the same factors.
        GeneralPath[] paths = new GeneralPath[] {createPath(firstPath, shape, scaleX, scaleY), createPath(secondPath, shape, scaleX, scaleY), createPath(thirdPath, shape, scaleX, scaleY), createPath(fourthPath, shape, scaleX, scaleY)};
        return paths;
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        // Indices 0 and 1 are secondary handles at 0.4 and 0.2, and indices 2 and 3 are primary
        // handles at 0.8 and 0.6.
        java.awt.geom.Point2D[] handles = new java.awt.geom.Point2D[] {createSecondaryHandle(shape, 0.4f), createSecondaryHandle(shape, 0.2f), createHandle(shape, 0.8f), createHandle(shape, 0.6f)};
        return handles;
    }
}
