/*
 * Defines the kinds of arrowhead a line end can take. Each constant pairs a numeric code with two
 * size factors and a unit-sized outline built once in its constructor. fromCode maps a stored code
 * to a constant, and stylePaint prepares a copy of the line's paint for drawing that outline.
 */
package shape.geometry;

import android.graphics.Paint;
import android.graphics.Path;

enum LineEndType {

    /** No line end. */
    NONE(0, 0f, 0f),
    /** Triangle arrow end. */
    TRIANGLE(1, 0.9f, 1.0f),
    /** Stealth arrow end. */
    STEALTH(2, 0.5f, 0.5f),
    /** Diamond arrow end. */
    DIAMOND(3, 0.0f, 0.5f),
    /** Oval arrow end. */
    OVAL(4, 0.0f, 0.5f),
    /** Open arrow end. */
    ARROW(5, 0.5f, 0.1f);

    final int code;
    /**
     * LineEndDrawer multiplies this by the scaled end length to get how far the line itself is cut
     * back, so 0 leaves the line reaching the endpoint.
     */
    final float lengthFactor;
    /**
     * LineEndDrawer multiplies this by the scaled end length to pick the point along the line
     * whose direction orients the end.
     */
    final float widthFactor;
    /**
     * Null for NONE, since buildPath has no case for code 0.
     */
    final Path path;

    LineEndType(int code, float lengthFactor, float widthFactor) {
        this.code = code;
        this.lengthFactor = lengthFactor;
        this.widthFactor = widthFactor;
        path = buildPath(code);
    }

    static LineEndType fromCode(int code) {
        for (LineEndType type : LineEndType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Unknown codes draw no end rather than failing.
        return LineEndType.NONE;
    }

    /**
     * Outlines are in unit coordinates with +x pointing outward from the line. For example, the
     * triangle's tip is at the origin and its base runs along x = -1 from y = -0.5 to 0.5. The
     * diamond and oval are centred on the origin.
     */
    private static Path buildPath(int code) {
        final Path result;
        switch (code) {
            case 1:
                result = new Path();
                result.moveTo(0, 0);
                result.lineTo(-1, 0.5f);
                result.lineTo(-1, -0.5f);
                result.close();
                break;
            case 3:
                result = new Path();
                result.moveTo(0.5f, 0);
                result.lineTo(0, 0.5f);
                result.lineTo(-0.5f, 0);
                result.lineTo(0, -0.5f);
                result.close();
                break;
            case 2:
                result = new Path();
                result.moveTo(0, 0);
                result.lineTo(-1, 0.5f);
                result.lineTo(-0.5f, 0);
                result.lineTo(-1, -0.5f);
                result.close();
                break;
            case 5:
                result = new Path();
                result.moveTo(-1.35f, -0.65f);
                result.lineTo(-0.35f, 0.0f);
                result.lineTo(-1.35f, 0.65f);
                // Left open as a chevron, which stylePaint strokes instead of filling.
                break;
            case 4:
                result = new Path();
                result.addCircle(0, 0, 0.5f, Path.Direction.CW);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    Paint stylePaint(Paint paint) {
        final Paint styledPaint = new Paint(paint);
        // Clearing the path effect keeps the line's dash pattern off the open arrow's stroke.
        if (ARROW.equals(this)) {
            styledPaint.setStyle(Paint.Style.STROKE);
            styledPaint.setStrokeCap(Paint.Cap.ROUND);
            styledPaint.setStrokeJoin(Paint.Join.MITER);
            styledPaint.setPathEffect(null);
        } else {
            styledPaint.setStyle(Paint.Style.FILL);
        }
        return styledPaint;
    }
}
