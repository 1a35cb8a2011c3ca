/*
 * Converts AWT geometry into Android Paths and packs a resolved color with an opacity into an ARGB
 * int. Both path converters walk the segments in order, replay each through the matching Path
 * call, and set the even-odd fill rule on the result.
 */
package tfm.path;

import android.graphics.Path;

import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A utility class for shape
 */
public final class ShapeUtil {

    private ShapeUtil() {
        // Utility class should not be instantiated.
    }

    /**
     * Colors the given color with opacity.
     *
     * @param color   a color.
     * @param opacity the alpha value to set [0.0, 1.0]. 0.0 is transparent. 1.0 is
     *                fully opaque.
     * @return the color with opacity.
     */
    public static int colorWithOpacity(MSOColor color, double opacity, Shape shape) {
        /* Calculate normalized value */
        int normalizedOpacity = (int) Math.round(opacity * 0xFF);
        normalizedOpacity = Math.max(0, normalizedOpacity);
        normalizedOpacity = Math.min(normalizedOpacity, 0xFF);

        /* Apply the opacity to color */
        color = color.resolve(shape);
        return (normalizedOpacity << 24) | (color.getRGB() & 0xFFFFFF);
    }

    public static Path toAndroidPath(GeneralPath src) {
        Path dest = new Path();

        // A null transform yields the path's own coordinates unchanged.
        PathIterator iterator = src.getPathIterator((AffineTransform) null);

        // Six floats hold the largest segment, a cubic with two control points and an end point.
        float[] c = new float[6];
        while (!iterator.isDone()) {
            int type = iterator.currentSegment(c);
            switch(type) {
                case PathIterator.SEG_MOVETO:
                    dest.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    dest.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    dest.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    dest.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    dest.close();
                    break;
            }

            iterator.next();
        }

        // Even odd rule
        dest.setFillType(Path.FillType.EVEN_ODD);

        return dest;
    }

    /**
     * Same conversion for a caller-supplied iterator, which is left exhausted; any transform must
     * already be applied by that iterator.
     */
    public static Path toAndroidPathFromIterator(PathIterator iterator) {
        Path dest = new Path();

        float[] c = new float[6];
        while (!iterator.isDone()) {
            int type = iterator.currentSegment(c);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    dest.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    dest.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    dest.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    dest.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    dest.close();
                    break;
            }

            iterator.next();
        }

        // Even odd rule
        dest.setFillType(Path.FillType.EVEN_ODD);

        return dest;
    }
}
