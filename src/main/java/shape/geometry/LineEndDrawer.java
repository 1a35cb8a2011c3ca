package shape.geometry;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelXorXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;

/**
 * Static helpers that stroke a path with its line style and draw oriented line ends at either end.
 */
final class LineEndDrawer {

    private LineEndDrawer() {

    }

    /**
     * Maps an arrow size code to a multiple of the stroke width: 0 gives 2, 2 gives 5 and any
     * other code gives 3. With a 2 px line and code 1, the end is 6 px long.
     */
    private static float startSizeFactor(int size) {
        float sizeFactor;
        switch (size) {
            case 0:
                sizeFactor = 2.0f;
                break;
            case 2:
                sizeFactor = 5.0f;
                break;
            default:
                sizeFactor = 3.0f;
                break;
        }
        return sizeFactor;
    }

    /**
     * Creates a matrix that transforms the given path so ends up aligned with the start (or end)
     * of that path. This is used to orient a line end path with a given line.
     *
     * @param pathMeasure the measure of a path to to align the matrix to.
     * @param aligningPathPos the aligning position on the path of start (or end) alignment.
     * @param align_start align to the start of the path, if true, or align to end if false.
     * @return a new matrix aligning to the path.
     */
    static Matrix alignToPath(PathMeasure pathMeasure, float aligningPathPos, boolean align_start) {
        // An identity matrix is returned when the path has no start or end position to align to.
        final Matrix result = new Matrix();

        final float pos[] = new float[2];
        if (align_start) {
            if (!PathMeasureUtil.getStartPosTan(pathMeasure, pos)) {
                return result;
            }
        } else {
            if (!PathMeasureUtil.getEndPosTan(pathMeasure, pos)) {
                return result;
            }
        }
        final float x0 = pos[0];
        final float y0 = pos[1];

        float x1, y1;
        if (PathMeasureUtil.getPosTan(pathMeasure, aligningPathPos, pos)) {
            x1 = pos[0];
            y1 = pos[1];
        } else if (align_start) {
            if (!PathMeasureUtil.getEndPosTan(pathMeasure, pos)) {
                x1 = x0;
                y1 = y0;
            } else {
                x1 = pos[0];
                y1 = pos[1];
            }
        } else {
            if (!PathMeasureUtil.getStartPosTan(pathMeasure, pos)) {
                x1 = x0;
                y1 = y0;
            } else {
                x1 = pos[0];
                y1 = pos[1];
            }
        }

        // The angle runs from the aligning point toward the end point, so the unit path's positive
        // x axis points out of the line. For an end at (10, 0) aligned on (4, 0), the angle is 0
        // degrees.
        final double atan2 = Math.atan2(y0 - y1, x0 - x1);
        final float angle = (float) Math.toDegrees(atan2);

        // Rotating before translating turns the end about its own origin, which then lands on the
        // line's end point.
        result.postRotate(angle);
        result.postTranslate(x0, y0);

        return result;
    }

    static void drawLineStyle(Canvas canvas, Paint paint, int style, Path path, float width) {
        final Xfermode originalMode = paint.getXfermode();

        // Styles 1 to 3 draw the full width, then XOR a stroke one third as wide over its centre.
        // Style 4 XORs a two-thirds band and then adds a plain one-third stroke inside it. Any
        // other style is a single stroke.
        switch (style) {
            case 1:
            case 2:
            case 3:
                paint.setStrokeWidth(width);
                canvas.drawPath(path, paint);
                paint.setXfermode(new PixelXorXfermode(Color.WHITE));
                paint.setStrokeWidth(width / 3.0f);
                canvas.drawPath(path, paint);
                break;
            case 4:
                paint.setStrokeWidth(width);
                canvas.drawPath(path, paint);
                paint.setXfermode(new PixelXorXfermode(Color.WHITE));
                paint.setStrokeWidth(2 * width / 3.0f);
                canvas.drawPath(path, paint);
                paint.setXfermode(null);
                paint.setStrokeWidth(width / 3.0f);
                canvas.drawPath(path, paint);
                break;
            default:
                canvas.drawPath(path, paint);
                break;
        }
        // Only the transfer mode is restored; the paint's stroke width stays at the last value set
        // here.
        paint.setXfermode(originalMode);
    }

    private static void drawWithEnds(Canvas canvas, Path path, Paint paint, int startEndCode,
                                     float startLengthFactor, float startWidthFactor, int endEndCode,
                                     float endLengthFactor, float endWidthFactor, int style) {
        // A missing canvas, path or paint, or an empty path, draws nothing.
        if (canvas == null || path == null || path.isEmpty() || paint == null) {
            return;
        }

        final RectF clip = new RectF(canvas.getClipBounds());
        final int alpha = paint.getAlpha();
        int saveCount = -1;
        // A translucent paint is applied once, through a layer. Drawing opaque into the layer
        // keeps the overlap of line and ends from being darkened twice.
        if (alpha != 255) {
            saveCount = canvas.saveLayerAlpha(clip, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }

        final Paint paintNoAlpha = new Paint(paint);
        paintNoAlpha.setAlpha(255);
        LineEndType startEnd = LineEndType.fromCode(startEndCode);
        LineEndType endEnd = LineEndType.fromCode(endEndCode);
        final float width = paintNoAlpha.getStrokeWidth();

        if (LineEndType.NONE.equals(startEnd) && LineEndType.NONE.equals(endEnd)) {
            drawLineStyle(canvas, paintNoAlpha, style, path, width);
        } else {
            final PathMeasure pathMeasure = new PathMeasure(path, false);
            final float pathLength = pathMeasure.getLength();

            // With a 2 px line and a length factor of 3, startLength is 6. A TRIANGLE end then
            // trims 6 × 0.9 = 5.4 px off the line's start.
            final float startLength = width * startLengthFactor;
            final float startSize = startLength * startEnd.lengthFactor;
            final float startWidth = startLength * startEnd.widthFactor;

            final float endLength = width * endLengthFactor;
            final float endSize = endLength * endEnd.lengthFactor;
            final float endWidth = endLength * endEnd.widthFactor;

            // Draw the line itself
            final Path partialPath = new Path();
            // getSegment returns false when the two ends together are longer than the path; only
            // the ends are drawn then.
            if (pathMeasure.getSegment(startSize, pathLength - endSize, partialPath, true)) {
                drawLineStyle(canvas, paintNoAlpha, style, partialPath, width);
            }

            // Draw the start end of the line, if any.
            if (!LineEndType.NONE.equals(startEnd)) {

                // The end is aimed along the chord to a point startWidth into the path, not along
                // the tangent at the tip, so it follows curves near the end.
                final Matrix matrixStart = alignToPath(pathMeasure, startWidth, true);
                final Matrix startScale = new Matrix();
                // The unit path's x is scaled to the end's length, and its y to the stroke width
                // times the width factor.
                startScale.setScale(startLength, width * startWidthFactor);
                final Path pathArrowStart = new Path();
                startEnd.path.transform(startScale, pathArrowStart);
                Paint arrowPaint = startEnd.stylePaint(paintNoAlpha);
                // Save and restore keep the alignment transform from leaking into later drawing.
                int transformSaveCount = canvas.save();
                canvas.concat(matrixStart);
                canvas.drawPath(pathArrowStart, arrowPaint);
                canvas.restoreToCount(transformSaveCount);
            }

            // Draw the end end of the line, if any.
            if (!LineEndType.NONE.equals(endEnd)) {
                // Mirrors the start end: alignment uses a point endWidth back from the path's end.
                final Matrix matrixEnd = alignToPath(pathMeasure, pathLength - endWidth, false);
                final Matrix endScale = new Matrix();
                endScale.setScale(endLength, width * endWidthFactor);
                final Path pathArrowEnd = new Path();
                endEnd.path.transform(endScale, pathArrowEnd);
                Paint arrowPaint = endEnd.stylePaint(paintNoAlpha);
                int transformSaveCount = canvas.save();
                canvas.concat(matrixEnd);
                canvas.drawPath(pathArrowEnd, arrowPaint);
                canvas.restoreToCount(transformSaveCount);
            }
        }

        if (alpha != 255) {
            // Matches the layer saved above; no layer is saved for an opaque paint.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Draws a path as a line with arrow ends if such are specified. If no ends are to be drawn the
     * path is simply drawn with the paint provided.
     *
     * @param canvas Canvas to draw the arrow on.
     * @param shape The shape the line is.
     * @param lineFormat The line format containing the line's style and arrow properties.
     * @param path The path that drawn as a line or modified to make room for arrows, if any.
     * @param paint The paint that draws the arrow properly.
     * @param drawEnds <code>true</code> to draw the line with its style and arrow ends,
     *            <code>false</code> to draw the path plainly.
     */
    static void drawLine(Canvas canvas, Shape shape, LineFormat lineFormat, Path path,
                         Paint paint, boolean drawEnds) {
        // With drawEnds false, the path is drawn plainly, ignoring line style and arrows.
        if (drawEnds) {
            final int startEndType = lineFormat.getStartArrowType();
            float startEndLengthFactor = startSizeFactor(lineFormat.getStartArrowLength());
            float startEndWidthFactor = endSizeFactor(lineFormat.getStartArrowWidth());
            final int endEndType = lineFormat.getEndArrowType();
            float endEndLengthFactor = startSizeFactor(lineFormat.getEndArrowLength());
            float endEndWidthFactor = endSizeFactor(lineFormat.getEndArrowWidth());

            final float width = paint.getStrokeWidth();

            // Lines thinner than 4 px get their ends enlarged by sqrt(4 / width). A 1 px line
            // doubles every factor, so a factor of 3 becomes 6.
            if (width > 0 && width < LINE_MAX_SCALING_WIDTH) {
                float sizeExpansionFactor = (float) Math.sqrt((double) LINE_MAX_SCALING_WIDTH / width);
                startEndLengthFactor *= sizeExpansionFactor;
                startEndWidthFactor *= sizeExpansionFactor;
                endEndLengthFactor *= sizeExpansionFactor;
                endEndWidthFactor *= sizeExpansionFactor;
            }

            drawWithEnds(canvas, path, paint, startEndType, startEndLengthFactor,
                    startEndWidthFactor, endEndType, endEndLengthFactor, endEndWidthFactor,
                    lineFormat.getLineStyle());
        } else {
            canvas.drawPath(path, paint);
        }
    }

    /** If the width of the line is thinner than this, the arrows are scaled (to an extent). */
    private static final float LINE_MAX_SCALING_WIDTH = 4.0f;

    /**
     * Same mapping as startSizeFactor, used here for end widths.
     */
    private static float endSizeFactor(int size) {
        float sizeFactor;
        switch (size) {
            case 0:
                sizeFactor = 2.0f;
                break;
            case 2:
                sizeFactor = 5.0f;
                break;
            default:
                sizeFactor = 3.0f;
                break;
        }
        return sizeFactor;
    }

    static void drawShape(Canvas canvas, Shape shape, LineFormat lineFormat, Path path,
                          Path path1, Path path2, float scaleFactorLine, CancelCheck cancelChecker) {
        // With arrows, path1 and path2 are each drawn with ends unless closed, since a closed path
        // has no ends, and path is not used. Without arrows, path is drawn with its line style
        // only.
        if (lineFormat.hasArrows()) {
            final Paint paint = PaintFactory.createStrokePaint(shape, lineFormat, scaleFactorLine,
                    cancelChecker);

            if (path1 != null) {
                final boolean closed = new PathMeasure(path1, false).isClosed();
                drawLine(canvas, shape, lineFormat, path1, paint, !closed);
            }

            if (path2 != null) {
                final boolean closed = new PathMeasure(path2, false).isClosed();
                drawLine(canvas, shape, lineFormat, path2, paint, !closed);
            }
        } else if (path != null) {
            final Paint paint = PaintFactory.createStrokePaint(shape, lineFormat, scaleFactorLine,
                    cancelChecker);
            final float lineWidth = PaintFactory.scaleLength(lineFormat.getWidth(), scaleFactorLine);
            drawLineStyle(canvas, paint, lineFormat.getLineStyle(), path, lineWidth);
        }
    }

}
