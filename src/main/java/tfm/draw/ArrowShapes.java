/*
 * Draws a line-end marker at a point. drawArrow picks builders for the endStyle code, and each
 * builder sizes its geometry from a base length derived from shorts and scale. drawShapes then
 * fills the first shape and strokes or fills the second through the renderer. The builders reuse
 * three static objects, a GeneralPath, a Rectangle and an Ellipse, so each build overwrites the
 * shape the previous build of that kind returned. A shape must therefore be drawn before the next
 * build of the same kind.
 */
package tfm.draw;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.Shape;

import com.tf.spreadsheet.doc.util.TwipsConverter;

/**
 * Builds and draws the shape associated with the given <code>endStyle
 * </code>
 */
public class ArrowShapes {

    /**
     * Shared by the triangle, diamond, cross, asterisk and plus builders, each of which resets it
     * first.
     */
    private static GeneralPath path = new GeneralPath ();    
    /**
     * Shared by the square, bar, half bar and background builders, and setBounds replaces its
     * whole state each time. The background uses this object while the cross, asterisk and plus
     * use the path, so both shapes of styles 4, 5 and 9 survive until drawn.
     */
    private static Rectangle rect = new Rectangle ();
    private static Ellipse2D.Float circle = new Ellipse2D.Float ();

    private ArrowShapes () {}

    /**
     * Rectangle of full base width centred on x, with its bottom edge on the point's y, rising
     * headLength upward in screen coordinates. Example: point (10,20) with base 12 gives half 6
     * and head 2, so bounds (4,18,12,2).
     */
    private static Shape buildBar(Point2D p2d, int shorts, float scale) {
        rect.setBounds (innerLeftX(p2d, shorts, scale), roundYEnd(p2d)-headLength(shorts, scale),
        baseSize (shorts, scale), headLength(shorts, scale));
        return rect;
    }
    /**
     * The x and y helpers round the point's coordinate offset by halfSize to an int. innerRightX,
     * rightX and rightEdgeX add it to x, and their left counterparts subtract it. bottomY, baseY
     * and topY subtract it from y, while upperY, lowerY and lowerEdgeY add it.
     */
    private static int innerRightX(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getX()+halfSize (shorts, scale));}
    private static int innerLeftX(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getX()-halfSize (shorts, scale));}    
    private static int bottomY(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getY()-halfSize (shorts, scale));}
    private static int roundYEnd(Point2D p2d) {return (int)Math.round(p2d.getY());}
    private static int baseY(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getY()-halfSize (shorts, scale));}
    /**
     * Marker size: TwipsConverter's result for shorts times scale, truncated toward zero. The cast
     * to short keeps the low 16 bits of shorts.
     */
    private static int baseSize(int shorts, float scale) {return (int) (TwipsConverter.twipsToDeviceUnits ((short) shorts) * scale);}
	private static int upperY(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getY()+halfSize (shorts, scale));}
	/**
	 * Circle framed by the marker square whose corner is the point minus halfSize on both axes.
	 */
	private static Shape buildCircle(Point2D p2d, int shorts, float scale) {
		circle.setFrame (leftX(p2d, shorts, scale), topY(p2d, shorts, scale), 
		                   scaledLength(shorts, scale), scaledLength(shorts, scale));
        
        return circle;
    }
    private static int roundX(Point2D p2d) {return (int)Math.round(p2d.getX());}
    private static int leftX(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getX()-halfSize (shorts, scale));}    
    private static int rightX(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getX()+halfSize (shorts, scale));}
    /**
     * Half the base size, rounded, with a floor of 2: base 10 gives 5, base 7 gives 3.5 rounded to
     * 4, and any base below 6 gives 2.
     */
    private static int halfSize(int shorts, float scale) {
    	int base = baseSize(shorts, scale);
        return Math.round(base >= 6 ? base/2F: 2F);
    }
    private static int rightEdgeX(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getX()+halfSize (shorts, scale));}
    private static int roundYOffset(Point2D p2d) {return (int)Math.round(p2d.getY());}
    private static int roundXOffset(Point2D p2d) {return (int)Math.round(p2d.getX());}
    private static int roundXEnd(Point2D p2d) {return (int)Math.round(p2d.getX());}
    /**
     * Bar height is 2 when the base is below 10, otherwise a fifth of the base truncated; base 25
     * gives 5 and base 12 gives 2.
     */
    private static int headLength(int shorts, float scale) {
    	int base = baseSize(shorts, scale);
        return (int)(base<10 ? 2F: base/5F);
    }
	private static int lowerEdgeY(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getY()+halfSize (shorts, scale));}
	/**
	 * Backing square for the cross, asterisk and plus, which is the marker square grown by 2 on
	 * every side. With base 10 at (10,10) and half 5 it gives bounds (3,3,14,14).
	 */
	private static Shape buildBackground(Point2D p2d, int shorts, float scale) {
        rect.setBounds (leftX(p2d, shorts, scale)-2, topY(p2d, shorts, scale)-2, 
            scaledLength(shorts, scale)+4, scaledLength(shorts, scale)+4);
		return rect;
	}
    private static int leftEdgeX(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getX()-halfSize (shorts, scale));}
    private static int lowerY(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getY()+halfSize (shorts, scale));}
    /**
     * Like buildBar, but it starts at the point's x and is only halfSize wide, so it lies to the
     * right of the point.
     */
    private static Shape buildHalfBar(Point2D p2d, int shorts, float scale) {
    	rect.setBounds (roundXOffset(p2d), roundYOffset(p2d)-headLength(shorts, scale), 
    				halfSize(shorts, scale), headLength(shorts, scale));
    	return rect;
    }
    /**
     * Side length equals baseSize, which differs from twice halfSize when the base is odd or below
     * 6; base 3 gives side 3 but half 2.
     */
    private static int scaledLength(int shorts, float scale) {return baseSize(shorts, scale);}

    private static int roundY(Point2D p2d) {
        return (int)Math.round(p2d.getY());
    }

    /**
     * shape1 is filled with lnColor2 before shape2 is drawn with lnColor1, so the second lies on
     * top, and a zero colour skips its shape. When both are the same object, as for square,
     * diamond, triangle and circle, the marker gets a fill and then an outline.
     */
    private static final void drawShapes(app.chart.view.ChartRenderer renderer, Shape shape1,
            Shape shape2, int lnColor1, int lnColor2, boolean fillAlt, boolean drawAsLine,
            boolean drawInterior, boolean dropOut, byte endStyle) {
        if (shape1 != null && lnColor2 != 0 && !dropOut) {
            if (fillAlt)
                renderer.paintBorder (shape1, null, null, null);
            renderer.setFillColor (shape1, lnColor2);
        }
        if (shape2 != null && lnColor1 != 0 && !drawInterior) {
            // Bars are filled solid with the line colour rather than stroked.
            if (drawAsLine) {
                renderer.setFillColor (shape2, lnColor1);
            } else {
                // Only the cross style gets a black outline under its coloured stroke, and only
                // when fillAlt is set.
                if (fillAlt && endStyle == 4)
                    renderer.drawBlackOutline (shape2);
                renderer.strokeWithColor (shape2, lnColor1);
            }
        }
    }

    /**
     * Outline from the top vertex (x, y-h) to (x-h, y+h), across to (x+h, y+h) and back. Point
     * (10,10) with h 5 gives (10,5), (5,15), (15,15).
     */
    private static Shape buildTriangle(Point2D p2d, int shorts, float scale) {
        path.reset ();
        path.moveTo (roundX(p2d), baseY(p2d, shorts, scale));
        path.lineTo (leftEdgeX(p2d, shorts, scale), lowerY(p2d, shorts, scale));
        path.lineTo (rightEdgeX(p2d, shorts, scale), lowerEdgeY(p2d, shorts, scale));

        path.lineTo (roundX(p2d), baseY(p2d, shorts, scale));
        return path;
    }

    private static Shape buildSquare(Point2D p2d, int shorts, float scale) {
        rect.setBounds (leftX(p2d, shorts, scale), topY(p2d, shorts, scale), scaledLength(shorts, scale), scaledLength(shorts, scale));
        return rect;
    }

	/**
	 * Four vertices at top, left, bottom and right, each h from the point, returning to the top.
	 */
	private static Shape buildDiamond(Point2D p2d, int shorts, float scale) {
		path.reset ();
        path.moveTo (roundX(p2d), baseY(p2d, shorts, scale));
        path.lineTo (innerLeftX(p2d, shorts, scale), roundY(p2d));
        path.lineTo (roundXEnd(p2d), upperY(p2d, shorts, scale));

        path.lineTo (innerRightX(p2d, shorts, scale), roundYEnd(p2d));
        path.lineTo (roundX(p2d), baseY(p2d, shorts, scale));
        return path;
	}
	/**
	 * Two separate diagonal strokes split by a moveTo: top-left to bottom-right, then top-right to
	 * bottom-left.
	 */
	private static Shape buildCross(Point2D p2d, int shorts, float scale) {
		path.reset ();
        path.moveTo (leftX(p2d, shorts, scale), topY(p2d, shorts, scale));
        path.lineTo (rightEdgeX(p2d, shorts, scale), lowerEdgeY(p2d, shorts, scale));

        path.moveTo (rightX(p2d, shorts, scale), bottomY(p2d, shorts, scale));
        path.lineTo (leftEdgeX(p2d, shorts, scale), lowerY(p2d, shorts, scale));
        return path;
	}
	private static int topY(Point2D p2d, int shorts, float scale) {return (int)Math.round(p2d.getY()-halfSize (shorts, scale));}
	private static Shape buildAsterisk(Point2D p2d, int shorts, float scale) {
		path.reset ();
        path.moveTo (leftX(p2d, shorts, scale), topY(p2d, shorts, scale));
        path.lineTo (rightEdgeX(p2d, shorts, scale), lowerEdgeY(p2d, shorts, scale));

        path.moveTo (rightX(p2d, shorts, scale), bottomY(p2d, shorts, scale));
        path.lineTo (leftEdgeX(p2d, shorts, scale), lowerY(p2d, shorts, scale));

        path.moveTo (roundX(p2d), baseY(p2d, shorts, scale));
        path.lineTo (roundXEnd(p2d), upperY(p2d, shorts, scale));
		return path;
	}
	/**
	 * A vertical and a horizontal stroke of length 2h crossing at the point.
	 */
	private static Shape buildPlus(Point2D p2d, int shorts, float scale) {
		path.reset ();
        path.moveTo (roundX(p2d), baseY(p2d, shorts, scale));
        path.lineTo (roundXEnd(p2d), upperY(p2d, shorts, scale));

        path.moveTo (innerLeftX(p2d, shorts, scale), roundY(p2d));
        path.lineTo (innerRightX(p2d, shorts, scale), roundYEnd(p2d));
		return path;
	}

	/**
     * Draw the line end for the given endpoint
     * @param   renderer        the renderer to draw with
     * @param   p               the <code>Point2D</code> object to start drawing
     *                          the line end from
     * @param   endStyle        the arrow style to use when drawing the arrow
     * @param   fillAlt         paint a border before filling the first shape
     * @param   drawInterior    when set, the second shape is not drawn
     * @param   dropOut         when set, the first shape is not drawn
     */
    public static final void drawArrow(app.chart.view.ChartRenderer renderer, Point2D p, int shorts,
                                         byte endStyle, int lnColor1, int lnColor2, boolean fillAlt,
                                         float scale, boolean drawInterior, boolean dropOut) {
        Shape shape1 = null, shape2 = null;
        boolean drawAsLine = false;
        // Codes are 1 square, 2 diamond, 3 triangle, 4 cross, 5 asterisk, 6 half bar, 7 bar, 8
        // circle and 9 plus. Styles 4, 5 and 9 get a background fill as shape1, and bars have no
        // fill shape. Any other code leaves both shapes null and draws nothing.
        switch(endStyle) {
            case 1:
                shape1 = shape2 = buildSquare(p, shorts, scale);
                break;
            case 2:
                shape1 = shape2 = buildDiamond(p, shorts, scale);
                break;
            case 3:
                shape1 = shape2 = buildTriangle(p, shorts, scale);
                break;
            case 4:
                shape1 = buildBackground(p, shorts, scale);
                shape2 = buildCross(p, shorts, scale);
                break;
            case 5:
                shape1 = buildBackground(p, shorts, scale);
                shape2 = buildAsterisk(p, shorts, scale);
                break;
            case 6:
                shape1 = null;
                shape2 = buildHalfBar(p, shorts, scale);
                drawAsLine = true;
                break;
            case 7:
                shape1 = null;
                shape2 = buildBar(p, shorts, scale);
                drawAsLine = true;
                break;
            case 8:
                shape1 = shape2 = buildCircle(p, shorts, scale);
                break;
            case 9:
                shape1 = buildBackground(p, shorts, scale);
                shape2 = buildPlus(p, shorts, scale);
                break;
            default:
                break;
        }
        drawShapes(renderer, shape1, shape2, lnColor1, lnColor2, fillAlt, drawAsLine, 
                drawInterior, dropOut, endStyle);
    }
}
