/*
 * Builds a smooth curve through a point sequence as connected cubic Bezier segments. setPoints
 * stores the array and immediately derives each point's incoming and outgoing control points.
 * toPath then flattens chosen segments into short straight steps in a GeneralPath. setPoints must
 * run before toPath, and later edits to the array's contents are not reflected in the controls.
 */
package tfm.draw;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * A helper class for drawing the bezier lines.  A bezier curve is a function 
 * that interpolates points.
 * <P>
 * In short the steps needed to construct a bezier curve are:<br>
 * <ol>
 *  <li>get points</li>
 *  <li>calculate the control points of the curve</li>
 *  <li>draw bezier curve using cubic bezier curve equation and control points</li>
 * </ol>
 */
public class BezierCurve {

    /**
     * controlPoints is a Point2D[][] where [k][0] is point k's incoming control and [k][1] its
     * outgoing one. The first point's [0] and the last point's [1] stay null.
     */
    Point2D[] points, controlPoints[];

    public BezierCurve () { }

    private void computeControlPoints () {
        if (points == null)
            return;

        // With two points both inner controls are the midpoint, giving a straight segment; with
        // fewer, the previous control points are left in place.
        if (points.length < 3) {
            if (points.length == 2) {
                controlPoints = 
                    new Point2D[points.length][2];
                controlPoints[0][1] = controlPoints[1][0] =
                    new Point2D.Double ((points[0].getX()+points[1].getX())/
                            2d, (points[0].getY()+points[1].getY())/2d);
            }
            return;
        } else {
            Point2D[] points1 = new Point2D[points.length-1];
            for (int i=0; i<points1.length; i++)
                points1[i] = new Point2D.Double ((points[i].getX()+
                        points[i+1].getX())/2d, (points[i].getY()+
                                points[i+1].getY())/2d);
            double[] d = new double[points.length-1];
            for (int i=0; i<d.length; i++)
                d[i] = Point2D.distance (points[i].getX(), points[i].getY(),
                        points[i+1].getX(), points[i+1].getY());
            // For each interior point, points2 lies on the line between the two adjacent midpoints
            // at the ratio of the neighbouring segment lengths; index 0 stays unused. Two
            // zero-length neighbours give ratio 0.
            Point2D[] points2 = new Point2D[points.length-1];
            for (int i=1; i<points2.length; i++) {
                double d2 = 0d;
                if (d[i-1]+d[i] > 0)
                    d2 = d[i-1]/(d[i-1]+d[i]);
                double x3 = points1[i-1].getX() + ((points1[i].getX()
                        -points1[i-1].getX()) * d2);
                double y3 = points1[i-1].getY() + ((points1[i]
                        .getY()-points1[i-1].getY())*d2);
                points2[i] = new Point2D.Double (x3, y3);
            }
            controlPoints = new Point2D[points.length][2];
            // The midpoint line is shifted so points2 lands on the point and scaled by 0.8.
            // Example: (0,0), (2,2), (4,0) give midpoints (1,1) and (3,1) with ratio 0.5, so
            // points2 is (2,1) and the controls are (1.2,2) and (2.8,2).
            for (int i=1; i<controlPoints.length-1; i++) {
                double x1 = points[i].getX()+(.8d*(points1[
                                    i-1].getX()-points2[i].getX()));
                double y1 = points[i].getY()+(.8d*(points1[
                                    i-1].getY()-points2[i].getY()));
                controlPoints[i][0] = new Point2D.Double(x1, y1);
                double x2 = points[i].getX()+(.8d*(points1[i].getX()-
                                    points2[i].getX()));
                double y2 = points[i].getY()+(.8d*(points1[i].getY()-
                                    points2[i].getY()));
                controlPoints[i][1] = new Point2D.Double(x2, y2);
            }
            // Each end point uses its nearest midpoint as its control.
            controlPoints[0][1] = (points1[0]);
            controlPoints[controlPoints.length-1][0] =
                points1[points1.length-1];
        }
     }

    /**
     * A method that takes a range of point indices and constructs the bezier 
     * line through them.  Also, this method will automatically determine the number of 
     * subdivisions to make based on the distance between consecutive <code>point
     * </code>s.
     * 
     * @return {@link GeneralPath}
     */
    public GeneralPath toPath (int i, int j) {
        GeneralPath path = new GeneralPath ();
        if (points == null)
            return path;
        // i is raised to 0 and j lowered to the last index. j is inclusive as a segment start, so
        // toPath(0,0) draws point 0 to point 1, while i above j yields just a moveTo.
        if (i < 0) i = 0; if (j > points.length-1) j = points.length-1;

        double x1, y1, x2, y2, cx1, cy1, cx2, cy2;

        path.moveTo ((float)points[i].getX(), (float)points[i].getY());
        if (i != points.length-1) for (int val=i; val<=j && val<points.length-1; val++) {

            x1 = points[val].getX();
            y1 = points[val].getY();

            // These are power-basis coefficients with P0 = points[val], P1 its outgoing control,
            // P2 the next point's incoming control and P3 = points[val+1]. They give x(s) = x1 +
            // cx1*s + cx2*s^2 + x2*s^3, evaluated below in Horner form.
            cx1 = (3 * (controlPoints[val] [1].getX() - points[val].getX()));
            cy1 = (3 * (controlPoints[val] [1].getY() - points[val].getY()));

            cx2 = (3 * (points[val].getX() - 2 * controlPoints[val] [1].getX() +
                    controlPoints[val + 1] [0].getX()));
            cy2 = (3 * (points[val].getY() - 2 * controlPoints[val] [1].getY() +
                    controlPoints[val + 1] [0].getY()));

            x2 = (-points[val].getX() + 3 * controlPoints[val] [1].getX() - 3 *
                    controlPoints[val + 
                                  1] [0].getX() + points[val + 1].getX());
            y2 = (-points[val].getY() + 3 * controlPoints[val] [1].getY() - 3 *
                    controlPoints[val + 
                                  1] [0].getY() + points[val + 1].getY());

            // From (0,0) to (2,1) the truncated Manhattan length 3 is below 4, so 5 steps; longer
            // segments get 25.
            int subdivisions = ((int) (Math.abs (points[val].getX() - points[val + 1].getX()
                    ) + Math.abs (points[val].getY() -
                            points[val + 1].getY()))) < 4 ? 5 : 25;
            // subdivide the curve...
            for (int dots=1; dots<=subdivisions; dots++) {
                double s = dots / (double) subdivisions;
                path.lineTo ((float) (((x2 * s + cx2) * s + cx1) * s + x1), (float)
                                (s * ((y2 * s + cy2) * s + cy1) + y1));
            }
        }
        return path;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public void setPoints (Point2D[] points) {
        this.points = points;
        computeControlPoints ();
    }
}
