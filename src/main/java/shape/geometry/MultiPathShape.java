/*
 * Builds a shape from the same four base outlines as FourPathShape plus any number of extra
 * outlines given as definition strings. It returns a handle array whose length and order come from
 * handleOrder. Base paths are scaled through ShapeBase's createPath, and extra paths go through
 * buildPath.
 */
package shape.geometry;

import com.tf.drawing.AutoShape;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.Shape;
import com.tf.drawing.util.BoundsUtil;
import drawing.path.CustomPath;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * 4개 이상의 패스로 이루어진 쉐입을 만들 때 쓰인다. 기본은 첫번째부터 네번째까지의 패스이고 핸들은 순서만 바꿀 수 있다.
 * pathDefStrings을 바탕으로 추가 패스를 만든다.
 */
class MultiPathShape extends ShapeBase {
    /**
     * Static and shared by all instances, unlike the extra definitions, which are parsed on every
     * createPaths call.
     */
    protected static final CustomPath firstPath = new CustomPath("m,0l@0@0@0@2,0,21600xe");
    protected static final CustomPath secondPath = new CustomPath("m,0l21600,0l@1@0l@0@0xe");
    protected static final CustomPath thirdPath = new CustomPath("m,21600l21600,21600@1@2@0@2xe");
    protected static final CustomPath fourthPath = new CustomPath("m21600,l@1@0@1@2,21600,21600xe");

    /**
     * Identity order that returns the four created handles as they are made.
     */
    private static final int[] defaultOrder = new int[]{0, 1, 2, 3};
    /**
     * Appended after the default order by the single-argument constructor.
     */
    private static final int[] alternateOrder = new int[]{3, 2, 3, 2};

    private final String[] pathDefStrings;
    private final int[]    handleOrder;

    /**
     * handleOrder is the default order followed by order, so alternateOrder yields
     * {0,1,2,3,3,2,3,2}, which is eight handles. Every entry must lie between 0 and 3, because
     * createHandles uses them as indices into a four-element array. The pathDefStrings array is
     * stored by reference, not copied.
     */
    private MultiPathShape(int[] order, String... pathDefStrings) {
        this.pathDefStrings = pathDefStrings;
        int dl = defaultOrder.length;
        int ol = order.length;
        handleOrder = new int[dl + ol];
        System.arraycopy(defaultOrder, 0, handleOrder, 0, dl);
        System.arraycopy(order, 0, handleOrder, dl, ol);
    }

    /**
     * 기본 핸들 순서 뒤에 alternateOrder를 붙인다.
     */
    private MultiPathShape(String... pathDefStrings) {
        this(alternateOrder, pathDefStrings);
    }

    /**
     * Parses every string again on each call, so an empty array yields no extra paths.
     */
    private CustomPath[] buildPathDefs() {
        int n = pathDefStrings.length;
        CustomPath[] pathDefs = new CustomPath[n];
        for (int i = 0; i < n; i++)
            pathDefs[i] = new CustomPath(pathDefStrings[i]);
        return pathDefs;
    }

    @Override
    protected GeneralPath[] createPaths(Shape shape, float scaleX, float scaleY) {
        GeneralPath[] paths = new GeneralPath[] {createPath(firstPath, shape, scaleX, scaleY), createPath(secondPath, shape, scaleX, scaleY), createPath(thirdPath, shape, scaleX, scaleY), createPath(fourthPath, shape, scaleX, scaleY)};
        
        CustomPath[] pathDefs = buildPathDefs();
        int dn = pathDefs.length;
        int n = paths.length;
        // Base paths occupy indices 0 to 3, and extra path i lands at index 4 + i.
        GeneralPath[] buildedPaths = new GeneralPath[dn + n];
        System.arraycopy(paths, 0, buildedPaths, 0, n);
        
        if(dn > 0) {
            for (int i = 0; i < dn; i++)
                buildedPaths[n + i] = buildPath(pathDefs[i], shape, scaleX, scaleY);
        }

        return buildedPaths;
    }

    @Override
    protected java.awt.geom.Point2D[] createHandles(AutoShape shape) {
        // Index 0 and 1 are secondary handles at 0.4 and 0.2, and 2 and 3 are primary handles at
        // 0.8 and 0.6. A repeated index places the same Point2D object in several slots.
        java.awt.geom.Point2D[] handles = new java.awt.geom.Point2D[] {createSecondaryHandle(shape, 0.4f), createSecondaryHandle(shape, 0.2f), createHandle(shape, 0.8f), createHandle(shape, 0.6f)};
        int n = handleOrder.length;
        java.awt.geom.Point2D[] hs = new java.awt.geom.Point2D[n];
        for (int i = 0; i < n; i++)
            hs[i] = handles[handleOrder[i]];
        return hs;
    }

    /**
     * Truncates the scale to an int box at the origin, normalises it and builds the full path
     * inside it. The shape's coordinate space then maps the path. The shape must be an AutoShape
     * because of the cast; a scale of 120.7 by 80.2 gives a 120x80 box.
     */
    protected GeneralPath buildPath(CustomPath path, Shape shape, float scaleX, float scaleY) {
        PathTransformer transformer = shape.getCoordinateSpace();
        Rectangle bounds = new Rectangle(0, 0, (int) scaleX, (int) scaleY);
        Rectangle pathBounds = BoundsUtil.normalize(bounds).getBounds();
        GeneralPath gpath = path.buildFullPath((AutoShape) shape, pathBounds);
        return transformer.transform(gpath, pathBounds);
    }
}
