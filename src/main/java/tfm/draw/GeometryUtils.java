package tfm.draw;

import java.awt.geom.Point2D;

import tfm.chartview.AxisView;

/**
 * Various helper methods for working within coordinate spaces and such things.
 */
public class GeometryUtils {

    /**
     * Indexed as [minor auto-scale][minor inverted][line-visible value minus 1], the same way
     * lookup reads it.
     */
    public static final boolean[][][] LOOKUP_TABLE = {
        {
            { true, false, true },
            { false, true, false }
        },
        {
            { true, false, false },
            { false, true, true }
        }
    };

    /**
     * Will rotate a point around origin(except for y-axis which is fixed)<br>
     * Returns the rotated point as a new object.
     * 
     * @param   angle       the angle to rotate
     * @param   point       the point to rotate
     * @param   fixedYAxis  the value of the fixed y-axis
     */
    public static Point2D rotatePoint(double angle, Point2D point, int fixedYAxis) {
        Point2D newPoint = new Point2D.Double();
        double x = point.getX();
        // y is measured from fixedYAxis, rotated, then mapped back the same way. angle is in
        // degrees; with 90, cos is 0 and sin is 1, so the local pair (x, y) becomes (y, -x).
        double y = fixedYAxis - point.getY();
        double rotatedAngle = Math.toRadians(angle);
        double cos = Math.cos(rotatedAngle), 
        sin = Math.sin(rotatedAngle);
        newPoint.setLocation(x * cos + y * sin, fixedYAxis - ((-x * sin) + (y * cos)));
        return newPoint;
    }

    /**
     * Looks up the table entry for the given pair of axes
     * 
     * @param   major   one of the axis
     * @param   minor   the other axis
     */
    public static boolean lookup(AxisView major, AxisView minor) {
        // getOutTickMode() must return 1, 2 or 3; any other value throws
        // ArrayIndexOutOfBoundsException.
        return LOOKUP_TABLE[minor.isAutoScale() ? 1: 0]
                           [minor.isInverted() ? 1: 0]
                           [major.getTitleView().getOutTickMode()-1];
    }
    
}
