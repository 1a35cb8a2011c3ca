/*
 * Draws a shape's fill, outline and line-end arrows onto a Canvas, optionally preceded by a shadow
 * pass. drawShape turns the fill opacity into a 0 to 255 alpha and finds the transformed bounding
 * box of the group area. It then calls drawLayers once for the shadow and once for the shape, so
 * the shape paints over its shadow. Each drawLayers call saves the canvas, applies the group
 * matrix and then atrans, and restores on exit so neither pass leaks transforms into the other.
 */
package shape.geometry;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;

public final class ShapeRenderer {

    private ShapeRenderer() {
        // Utility class should not be instantiated.
    }

    /**
     * When a fill exists and alpha is below 255, fill and outline go into one offscreen layer
     * drawn at that alpha, with their paints forced opaque, so the alpha is applied once to the
     * combined result rather than to each separately where they overlap.
     */
    private static void drawLayers(Canvas canvas, Shape shape, BaseShadowFormat fillFormat, float grpX, float grpY, float grpWidth, float grpHeight, Matrix atrans,
                                   Path fillPath, Path linePath, Path arrowPath, int alphaValue, boolean shadow, float textZoom, CancelCheck cancelCheck) {

        /* Whether to use saveLayerAlpha */
        boolean isSaveLayerAlpha = false;
        if (fillPath != null) {
            isSaveLayerAlpha = alphaValue < 255;
        }

        /* Apply group transformation */
        int count = canvas.save();
        Matrix groupMatrix = ShapeTransforms.shapeMatrix(fillFormat, grpX, grpY, grpWidth, grpHeight, textZoom, shadow);
        canvas.concat(groupMatrix);

        /* Concat transformation matrix */
        canvas.concat(atrans);

        /* Apply alpha */
        if (isSaveLayerAlpha) {
            canvas.saveLayerAlpha(null, alphaValue, Canvas.ALL_SAVE_FLAG);
        }

        /* Fill */
        if (fillPath != null) {
            Paint paint = PaintFactory.createLinePaint(shape, fillFormat, shadow);
            if (isSaveLayerAlpha) {
                paint.setAlpha(0xFF);
            }
            canvas.drawPath(fillPath, paint);
        }

        /* Outline */
        if (linePath != null) {
            Paint paint = PaintFactory.createScaledLinePaint(shape, fillFormat, shadow, textZoom, cancelCheck);
            if (isSaveLayerAlpha) {
                paint.setPathEffect(null);
                paint.setAlpha(0xFF);
            }
            LineFormat lineFormat = shape.getLineFormat();
            LineEndDrawer.drawLine(canvas, shape, lineFormat, linePath, paint, true);
        }

        /* Restore Layer Alpha */
        if (isSaveLayerAlpha) {
            // Arrows are drawn after the layer is restored, so the layer alpha does not fade them.
            canvas.restore();
        }

        /* Draw only arrows */
        if (arrowPath != null) {
            Paint arrowPaint = PaintFactory.createScaledLinePaint(shape, fillFormat, shadow, textZoom, cancelCheck);
            LineFormat lineFormat = shape.getLineFormat();

            if (linePath != null) {
                LineEndDrawer.drawLine(canvas, shape, lineFormat, linePath, arrowPaint, false);
            } else {
                LineEndDrawer.drawLine(canvas, shape, lineFormat, arrowPath, arrowPaint, true);
            }
        }

        // Undoes both matrices and any layer in one step.
        canvas.restoreToCount(count);
    }

    public static void drawShape(Canvas canvas, Shape shape, BaseShadowFormat fillFormat, float grpWidth, float grpHeight,
                                 Matrix atrans, Path fillPath, Path linePath, Path arrowPath, float textZoom, CancelCheck cancelCheck) {

        /* Fill Alpha */
        double alpha = fillFormat.getOpacity();
        // Zero or negative opacity draws nothing, shadow included.
        if (alpha <= 0.0) {
            return;
        }

        /* No paths, just return */
        if ((fillPath == null) && (linePath == null) && (arrowPath == null)) {
            return;
        }

        // For example, an opacity of 0.5 gives 127.5, which rounds to 128.
        alpha *= 255;
        int alphaValue = (int) Math.round(alpha);

        /* Get bounds */
        RectF bounds2D = new RectF(0f, 0f, grpWidth, grpHeight);
        // mapRect replaces the rectangle with the axis-aligned box around its transformed corners,
        // so a 100 by 50 area scaled by 2 and moved by (10, 20) gives left 10, top 20 and size 200
        // by 100.
        atrans.mapRect(bounds2D);
        float grpX = bounds2D.left;
        float grpY = bounds2D.top;
        float boundsWidth = bounds2D.width();
        float boundsHeight = bounds2D.height();

        /* Draw shadow */
        if (hasShadow(fillFormat)) {
            drawLayers(canvas, shape, fillFormat, grpX, grpY, boundsWidth, boundsHeight, atrans, fillPath,
                    linePath, arrowPath, alphaValue, true, textZoom, cancelCheck);
        }

        /* Draw fills and outlines */
        drawLayers(canvas, shape, fillFormat, grpX, grpY, boundsWidth, boundsHeight, atrans, fillPath,
                linePath, arrowPath, alphaValue, false, textZoom, cancelCheck);
    }


    // does this have shadow?
    private static boolean hasShadow(BaseShadowFormat fillFormat) {
        // Only shadow types 1 and 5 cause the extra shadow pass.
        int type = fillFormat.getShadowType();
        return ((type == 1) || (type == 5));
    }
}
