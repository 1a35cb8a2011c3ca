/*
 * Builds outlines for drawing shapes, sized to the shape's width and height. createPath picks one
 * of three sources: callout-type shapes get their text glyphs stretched to fill the box,
 * AutoShapes get ShapePath geometry mapped by PathTransformer from bounds into shapeBounds, and
 * other shapes get a plain rectangle. The int type selects the variant of geometry; only types 0
 * and 1 are handled by every branch. createGeneralPath repeats the AutoShape selection but keeps
 * the AWT GeneralPath instead of converting it.
 */
package shape.geometry;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.util.ShapeTypeChecks;

import tfm.path.ShapeUtil;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public final class ShapePaths {

    private ShapePaths() {
        // Utility class should not be instantiated.
    }

    /**
     * Types 0 and 1 give a closed rectangle from the origin to (width, height); any other type
     * gives null.
     */
    public static Path createRectangle(int type, float width, float height) {
        switch (type) {
            case 0:
            case 1: {
                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.close();
                return path;
            }
        }
        return null;
    }

    /**
     * Turns the shape's text into glyph outlines at its font size, then shifts and scales them so
     * their bounds exactly fill width by height; other types give null.
     */
    private static Path createTextOutline(Shape shape, int type, float width, float height) {
        switch (type) {
            case 0:
            case 1: {
                GeoTextFormat geoTextFormat = shape.getGeoTextFormat();
                String textString = geoTextFormat.getText();
                float fontSize = (float) geoTextFormat.getFontSize();

                int len = textString.length();
                Path textPath = new Path();
                Paint fontPaint = new Paint();
                fontPaint.setTextSize(fontSize);
                fontPaint.getTextPath(textString, 0, len, 0, fontSize, textPath);

                // Align the glyph shapes' left top to the origin.
                RectF textBounds = new RectF();
                textPath.computeBounds(textBounds, false);

                Matrix translate = new Matrix();
                translate.setTranslate(-textBounds.left, -textBounds.top);
                textPath.transform(translate);

                // Stretch the glyph shape to (width, height).
                float textWidth = textBounds.width();
                float textHeight = textBounds.height();

                Matrix scale = new Matrix();
                // For example, glyph bounds of 200 by 50 fitted into a 100 by 100 box scale by 0.5
                // horizontally and 2 vertically, so the aspect ratio is not kept.
                scale.setScale(width / textWidth, height / textHeight);
                textPath.transform(scale);

                return textPath;
            }
        }
        return null;
    }


    /**
     * The callout check comes first, so a callout that is also an AutoShape becomes a text
     * outline. Only the AutoShape branch uses bounds.
     */
    public static Path createPath(Shape shape, int type, Rectangle bounds, Rectangle2D shapeBounds) {
        if (ShapeTypeChecks.isCalloutType(shape.getShapeType())) {
            return createTextOutline(shape, type, (float) shapeBounds.getWidth(), (float) shapeBounds.getHeight());

        } else if (shape instanceof AutoShape) {
            return createCustomPath((AutoShape) shape, type, bounds, shapeBounds);

        } else {
            return createRectangle(type, (float) shapeBounds.getWidth(), (float) shapeBounds.getHeight());
        }
    }

    /**
     * Type 0 selects the normal path, 1 the line-only path, 2 the hit-test range and 3 the text
     * path; other types give null. Without a ShapePath, any type falls back to a rectangle of
     * shapeBounds size.
     */
    private static Path createCustomPath(AutoShape shape, int type, Rectangle bounds, Rectangle2D shapeBounds) {
        GeneralPath gp;
        Path path = null;

        /* Get the shape path */
        ShapePath shapePath = shape.getPath();
        if (shapePath != null) {
            /* Get the path */
            switch (type) {
                case 0:
                    gp = shapePath.getNormalPath(shape, bounds);
                    break;

                case 1:
                    gp = shapePath.getLineOnlyPath(shape, bounds);
                    break;

                case 2:
                    gp = shapePath.getHitTestRangePath(shape, bounds);
                    break;

                case 3:
                    gp = shapePath.getTextPath(shape, bounds);
                    break;

                default:
                    return null;
            }

            /* Apply transformation */
            if (gp != null) {
                // The geometry is built in the space of bounds and mapped into shapeBounds before
                // conversion; a null GeneralPath leaves the result null.
                PathTransformer transformer = new PathTransformer(bounds);
                gp = transformer.transform(gp, shapeBounds);
                path = ShapeUtil.toAndroidPath(gp);
            }

        } else {
            /* Set based on bounds */
            path = new Path();
            path.moveTo(0, 0);
            path.lineTo((float) shapeBounds.getWidth(), 0);
            path.lineTo((float) shapeBounds.getWidth(), (float) shapeBounds.getHeight());
            path.lineTo(0, (float) shapeBounds.getHeight());
            path.close();
        }

        return path;
    }

    /**
     * The cast requires an AutoShape. With a ShapePath, an unknown type leaves gp null, so null is
     * returned.
     */
    public static GeneralPath createGeneralPath(Shape shape, int type, Rectangle bounds,
                                                Rectangle2D shapeBounds) {
        GeneralPath gp = null;
        AutoShape autoShape = (AutoShape) shape;

        /* Get the shape path */
        ShapePath shapePath = autoShape.getPath();
        if (shapePath != null) {
            /* Get the path */
            switch (type) {
                case 0:
                    gp = shapePath.getNormalPath(shape, bounds);
                    break;

                case 1:
                    gp = shapePath.getLineOnlyPath(shape, bounds);
                    break;

                case 2:
                    gp = shapePath.getHitTestRangePath(shape, bounds);
                    break;

                case 3:
                    gp = shapePath.getTextPath(shape, bounds);
                    break;
            }

            /* Apply transformation */
            if (gp != null) {
                PathTransformer transformer = new PathTransformer(bounds);
                gp = transformer.transform(gp, shapeBounds);
            }

        } else {
            // The fallback size is truncated to whole units, so a width of 10.9 becomes 10.
            gp = new GeneralPath(new Rectangle(0, 0, (int) shapeBounds.getWidth(), (int) shapeBounds.getHeight()));
        }

        return gp;
    }
}
