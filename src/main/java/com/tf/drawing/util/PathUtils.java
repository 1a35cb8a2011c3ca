package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.Guide;
import com.tf.drawing.ShapePath;
import drawing.path.CoordinatePair;
import drawing.path.CustomPath;
import drawing.path.PathCommand;
import drawing.path.SegmentSource;
import drawing.path.ValueParser;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A utility class for java.awt.geom.GeneralPath .
 */
public class PathUtils {

    /** forbids creating an instance */
    private PathUtils() {}

    /**
     * returns the path string of the path. This method only works with paths having m,l,c,q,x commands.
     * @return The path string of the path.
     */
    public static final String toPathString(Shape path) {
        // Each coordinate is rounded to the nearest whole number, and commands are appended with
        // no separator. A move to (0.4, 2.6) followed by a close gives "m0,3x". An empty path
        // gives an empty string.
        StringBuilder sb = new StringBuilder();

        float[] coord = new float[6];
        AffineTransform af = null;

        // A null transform reads the coordinates unchanged. Curves are kept as curves, not
        // flattened.
        PathIterator pi = path.getPathIterator(af);

        while (!pi.isDone()) {
            int i = pi.currentSegment(coord);

            switch (i) {
                case PathIterator.SEG_MOVETO:
                    sb.append("m").append(Math.round(coord[0])).append(",").append(Math.round(coord[1]));
                    break;

                case PathIterator.SEG_LINETO:
                    sb.append("l").append(Math.round(coord[0])).append(",").append(Math.round(coord[1]));
                    break;

                // A quadratic segment fills only four coordinates: the control point, then the end
                // point.
                case PathIterator.SEG_QUADTO:
                    sb.append("q").append(Math.round(coord[0])).append(",").append(Math.round(coord[1]));
                    sb.append(",").append(Math.round(coord[2])).append(",").append(Math.round(coord[3]));
                    break;

                case PathIterator.SEG_CUBICTO:
                    sb.append("c").append(Math.round(coord[0])).append(",").append(Math.round(coord[1]));
                    sb.append(",").append(Math.round(coord[2])).append(",").append(Math.round(coord[3]));
                    sb.append(",").append(Math.round(coord[4])).append(",").append(Math.round(coord[5]));
                    break;

                case PathIterator.SEG_CLOSE:
                    sb.append("x");
                    break;
            }

            pi.next();
        }

        return sb.toString();
    }

    /**
     * get all segment end points including 'moveto'
     *
     * @param pi PathIterator object
     * @return the segment end points
     */
    public static final Vector getPathPoints(PathIterator pi) {
        
        // Only end points are kept. Curve control points are dropped and a close adds no entry, so
        // a closed triangle gives three points.
        Vector list = new Vector();
        float[] coord = new float[6];

        while (!pi.isDone()) {
            int i = pi.currentSegment(coord);

            switch (i) {
                case PathIterator.SEG_MOVETO: 
                case PathIterator.SEG_LINETO: 
                    list.add(new Point2D.Float(coord[0], coord[1]));
                    break;

                // coord[0..1] is the control point and coord[2..3] is the end point.
                case PathIterator.SEG_QUADTO: 
                    list.add(new Point2D.Float(coord[2], coord[3]));
                    break;

                case PathIterator.SEG_CUBICTO: 
                    list.add(new Point2D.Float(coord[4], coord[5]));
                    break;
            }

            pi.next();
        }
        return list;
    }

    /** points parsed from the coordinate list below */
    public static final Point[] PATH_CONNECTION_POINTS =
        ValueParser.parsePoints("-120,0,21120,21494,21240,21494,21720,21494,240,0,-120,0");

    /** update connection points and angles of the auto shape. */
    public static final void updateConnectionPoints(AutoShape ashape) {
        // Locations and angles are added in step, so index i of the angle array describes location
        // i.
        List connectLocations = new ArrayList();
        List connectAngles = new ArrayList();
        PathTransformer textRect = ashape.getCoordinateSpace();
        // The fractional parts of the coordinate space are truncated when the integer bounds are
        // built.
        Rectangle bounds = new Rectangle(textRect.getLeft(), textRect.getTop(),
                                         (textRect.getRight() - textRect.getLeft()),
                                         (textRect.getBottom() - textRect.getTop()));

        // If the path is a CustomPath, get points of each subpath...
        ShapePath path = ashape.getPath();

        // Other path kinds leave the shape's connection points and angles unchanged.
        if (path instanceof CustomPath) {
            // The cast applies to the sum before the integer halving. Left 0.6 and right 10.6 give
            // (int)11.2 = 11, then 5.
            int centerX = (textRect.getRight() + textRect.getLeft()) / 2;
            int centerY = (textRect.getBottom() + textRect.getTop()) / 2;

            GeneralPath[] paths = ((CustomPath)path).buildSubpaths(ashape, bounds);

            for (int s = 0; s < paths.length; s++) {
                // Points from every subpath go into one list, in subpath order.
                Vector pathPoints = getPathPoints(paths[s].getPathIterator((AffineTransform)null));

                int size = pathPoints.size();

                for (int i = 0; i < size; i++) {
                    Point2D point = (Point2D) pathPoints.get(i);
                    int x = (int)Math.round(point.getX());
                    int y = (int)Math.round(point.getY());
                    connectLocations.add(new CoordinatePair(x, y));

                    // Whichever offset from the centre is larger picks the axis, and ties fall to
                    // the vertical branch. With the centre at (50,50), a point at (90,60) gets 0
                    // and the centre itself gets 90.
                    if (Math.abs(x - centerX) > Math.abs(y - centerY)) {
                        if (x < centerX)
                            connectAngles.add(new Integer(180));
                        else
                            connectAngles.add(new Integer(0));
                    } else {
                        if (y < centerY)
                            connectAngles.add(new Integer(270));
                        else
                            connectAngles.add(new Integer(90));
                    }
                }
            }

            // Collect the angles and set connection points
            int[] angles = new int[connectAngles.size()];

            for (int i = 0; i < connectAngles.size(); i++) {
                angles[i] = ((Integer)connectAngles.get(i)).intValue();
            }

            ashape.setConnectLocation((CoordinatePair[])connectLocations.toArray(
                                          new CoordinatePair[connectLocations.size()]));
            ashape.setConnectAngles(angles);
        }
    }

    /**
     * have includes type 3 segment in SegmentSource
     *
     * @param customPath the CustomPath, SegmentSource of this have to contains segment array
     * @return true if the SegmentSource of CustomPath has includes type 3 segment
     */
    public static final boolean hasTypeThreeSegment(CustomPath customPath) {
        // A null customPath, source, segment array or segment entry counts as no match. The scan
        // stops at the first type 3 found.
        boolean result = false;

        if (customPath != null) {
            SegmentSource source = customPath.getSource();
            if (source != null) {
                PathCommand[] segments = source.getSegments();
                if (segments != null) {
                    for (int i = 0; i < segments.length; i++) {
                        PathCommand segment = segments[i];
                        if (segment != null && segment.getType() == 3) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * get the segment's end-point
     *
     * @param cmd the PathCommand
     * @return the end-point of the PathCommand
     */
    public static final Guide[] getSegmentEndPoints(PathCommand cmd) {
        // The result always has two non-null entries, and any entry left unset becomes
        // Guide(0).
        Guide[] apoint = new Guide[2];
        Guide[] coords = cmd.getOperands();

        switch (cmd.getType()) {
            // These types read their end point from the first pair of values.
            case 0:
                if (coords.length >= 2) {
                    System.arraycopy(coords, 0, apoint, 0, 2);
                }
                break;
            case 1:
            case 5:
            case 6:
            case 16:
            case 17:
            case 18: {
                if (coords.length >= 2) {
                    System.arraycopy(coords, 0, apoint, 0, 2);
                }
                break;
            }
            // These types read their end point from values 4 and 5, after two leading pairs.
            case 2:
            case 7: {
                // A value array shorter than required leaves both entries at Guide(0).
                if (coords.length >= 6) {
                    System.arraycopy(coords, 4, apoint, 0, 2);
                }
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15: {
                if (coords.length >= 6) {
                    System.arraycopy(coords, 4, apoint, 0, 2);
                }
            }
            // These types have no end point here and return two Guide(0) entries.
            case -1:
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 19:
            case 20:
            case 21:
                break;
        }

        for (int i = 0; i < apoint.length; i++) {
            if (apoint[i] == null) {
                apoint[i] = new Guide(0);
            }
        }

        return apoint;
    }

    /**
     * split the path by the line
     *
     * @param path the path for shape that will be split
     * @param line the line for splitting
     * @return An array of the two split paths: <code>result[0]</code> holds the part on the positive side
     *         of the line and <code>result[1]</code> the part on the negative side.
     */
    public static final Shape[] splitPathByLine(Shape path, Line line) {
        // left gathers points with sideOf > 0 and is returned first, and right gathers points with
        // sideOf < 0. Points on the line go into both.
        final Polygon left  = new Polygon();
        final Polygon right = new Polygon();

        // Flattening with flatness 1.0 turns curves into line segments, so only moves, lines and
        // closes are seen.
        PathIterator pi = path.getPathIterator(null, 1.0);

        float[] coords = new float[6];

        int prevdir = 0;

        float prevx = 0f, prevy = 0f;
        float x, y;

        while (!pi.isDone()) {
            // A close writes no coordinates, so coords still hold the last point and that point is
            // handled again.
            pi.currentSegment(coords);

            // Moves are treated like lines, so all subpaths join into a single polygon per side.
            x = coords[0];
            y = coords[1];

            int dir = line.sideOf(x, y);

            // If the point is in the opposite side of the splitter than the
            // previous one, split the segment in two to add to both paths
            if ((prevdir * dir) < 0) {
                // The product is negative only for strictly opposite sides. A point on the line
                // (0) or the first point (prevdir 0) never causes a split.
                Point2D splitpoint = null;

                // Equal x means a vertical segment. The crossing is then taken from the splitter
                // at that x instead of an intersection with a vertical Line.
                if (x == prevx) {
                    splitpoint = new Point2D.Double(x, line.yAt(x));
                } else {
                    Line segment = new Line(x, y, prevx, prevy);
                    splitpoint = line.intersection(segment);
                }

                if (dir > 0) { // current point on the positive side

                    // Split the point in two for each plane 1st for the right 2nd for the left.
                    right.addPoint((int)Math.round(splitpoint.getX()), (int)Math.round(splitpoint.getY()));
                    
                    // The crossing ends the run on the side being left and starts the run on the
                    // current side, followed by the current point.
                    left.addPoint((int)Math.round(splitpoint.getX()), (int)Math.round(splitpoint.getY()));
                    left.addPoint(Math.round(x), Math.round(y));
                } else { // current point on the negative side

                    // Split the point in two for each plane 1st for the left 2nd for the right.
                    left.addPoint((int)Math.round(splitpoint.getX()), (int)Math.round(splitpoint.getY()));
                    
                    right.addPoint((int)Math.round(splitpoint.getX()), (int)Math.round(splitpoint.getY()));
                    right.addPoint(Math.round(x), Math.round(y));
                }
            } else { // Not a splitting point
                if (dir > 0) {
                    // Add the point to the left path
                    left.addPoint(Math.round(x), Math.round(y));
                    
                } else if (dir < 0) {
                    // Add the point to the right path
                    right.addPoint(Math.round(x), Math.round(y));
                } else { // If the point lies in the splitter, then add it to both paths
                    left.addPoint(Math.round(x), Math.round(y));
                    right.addPoint(Math.round(x), Math.round(y));
                }
            }

            pi.next();
            // The previous point and side are updated after next(), so the following iteration
            // compares against this point.
            prevx = x;
            prevy = y;
            prevdir = dir;
        }

        return new Shape[] { left, right };
    }
}
