package shape.geometry;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.drawing.util.TransformUtil;
import com.tf.thinkdroid.common.app.DisplaySettings;
import com.tf.thinkdroid.common.util.PaintPool;
import tfm.gradient.GradientFill;
import tfm.path.ShapeUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * A factory that produces paints which defines the style and other paint parameters used to render
 * the various parts of a shape based on shape format properties.
 */
public final class PaintFactory {

    /** Scale factor to for converting from points to pixels; from drawing to screen context. */
    private static final float pointToPixel = DisplaySettings.dpi / 72.0f;


    /*
     * Here follow the dash patterns: alternating dash and gap lengths, in multiples of the
     * line width.
     */

    static final int[] dashShort = new int[] { 3, 1 };
    /**
     * A round cap grows each dash by half the width at both ends, so round dots need the longer
     * gap. At width 2, a 2 px dot draws 4 px long and leaves a 2 px gap.
     */
    static final int[] dotRound = new int[] { 1, 2 };
    static final int[] dotSquare = new int[] { 1, 1 };
    static final int[] dashDot = new int[] { 3, 1, 1, 1 };
    static final int[] dashDotDot = new int[] { 3, 1, 1, 1, 1, 1 };
    static final int[] longDot = new int[] { 1, 3 };
    static final int[] dashLong = new int[] { 4, 3 };
    static final int[] longDash = new int[] { 8, 3 };
    static final int[] dashLongDot = new int[] { 4, 3, 1, 3 };
    static final int[] longDashDot = new int[] { 8, 3, 1, 3 };
    static final int[] longDashDotDot = new int[] { 8, 3, 1, 3, 1, 3 };

    /**
     * A private constructor; won't be called since this is a static-only class.
     */
    private PaintFactory() {
    }

    /**
     * Scale a length value that is in points (1/72 Inch) to a pixel value at the given scale.
     *
     * @param length the length in points (1/72 Inch).
     * @param scale the scale factor.
     * @return the rendered pixel value.
     */
    public static float scaleLength(double length, float scale) {
        // 1 pt at scale 1 and 144 dpi is 2 px.
        float result = (float) length * scale * pointToPixel;
        // Results under 0.01 px, negative ones included, become 0, which a stroke paint draws as a
        // one-pixel hairline.
        if (result < 0.01f) {
            result = 0.0f;
        }

        return result;
    }


    /**
     * 0 maps to bevel, 2 to round and any other code to miter.
     */
    private static Paint.Join joinFor(int joint) {
        Paint.Join join;
        switch (joint) {
            case 0:
                join = Paint.Join.BEVEL;
                break;
            case 2:
                join = Paint.Join.ROUND;
                break;
            default:
                join = Paint.Join.MITER;
                break;
        }
        return join;
    }

    /**
     * Creates a new instance of the android graphics paint object with default settings.
     *
     * @return a newly created android paint object.
     */
    public static Paint newPaint() {
        // Anti-aliasing is read from DisplaySettings.antiAlias when the paint is created.
        final Paint result = new Paint();
        result.setAntiAlias(DisplaySettings.antiAlias);
        return result;
    }

    /**
     * Creates a new android graphics {@link Paint} for filling shapes. The fill can be a solid
     * color, a gradient or a texture.
     *
     * @param canvas The canvas the fill is made for.
     * @param shape The shape that is going to be rendered with the fill.
     * @param fill The specific fill format defines the kind of fill and what color, gradient or
     *            texture to use.
     * @param scaleX The X scale of the shape drawing coordinate system relative to the canvas.
     * @param scaleY The Y scale of the shape drawing coordinate system relative to the canvas.
     * @param cancelCheck An optional cancel check for long operations.
     * @return a new {@link Paint} object customized with the passed fill, or null if there is no fill.
     */
    @Deprecated
    public static Paint createFillPaint(Canvas canvas, Shape shape,
                                        FillFormat fill, float scaleX, float scaleY, CancelCheck cancelCheck) {
        return fillPaintWith(canvas, shape, fill, scaleX, scaleY, cancelCheck, newPaint(), null, null);
    }

    /**
     * Styles an android graphics {@link Paint} for filling shapes. The fill can be a solid
     * color, a gradient or a texture.
     *
     * @param canvas The canvas the fill is made for.
     * @param shape The shape that is going to be rendered with the fill.
     * @param fill The specific fill format defines the kind of fill and what color, gradient or
     *            texture to use.
     * @param scaleX The X scale of the shape drawing coordinate system relative to the canvas.
     * @param scaleY The Y scale of the shape drawing coordinate system relative to the canvas.
     * @param cancelCheck An optional cancel check for long operations.
     * @param paint A paint object that can be modified and returned to restyled for painting.
     * @return the object passed in (paint), or null if there is no fill.
     */
    public static Paint fillPaintWith(Canvas canvas, Shape shape,
                                      FillFormat fill, float scaleX, float scaleY,
                                      CancelCheck cancelCheck,
                                      Paint paint, GeneralPath pathShape, Path pathShape2d) {

        paint.setStyle(Paint.Style.FILL);
        final Shader fillShader = GradientShaders.createFillShader(canvas, shape, fill,
                scaleX, scaleY, cancelCheck, pathShape, pathShape2d);
        // A shader fill takes precedence over a solid colour. Only types 2 and 3 apply opacity as
        // paint alpha; other shader fills keep the paint's current alpha.
        if (fillShader != null) {
            paint.setShader(fillShader);
            int type = fill.getType();
            if (type == 3 || type == 2) {
                double opacity = fill.getOpacity();
                if (opacity != 1.0) {
                    // Truncated, so an opacity of 0.5 gives alpha 127.
                    paint.setAlpha((int) (255 * opacity));
                }
            }
        } else if (fill.getType() == 10) {
            // Type 10 returns null, so callers must treat a null paint as no fill.
            paint = null;
        } else {
            int fillColor = ShapeUtil.colorWithOpacity(fill.getColor(), fill.getOpacity(), shape);

            // For fill type 9, use the solid fill of the container's shape, if it has one.
            if (fill.getType() == 9) {
                DrawingContainer parent = shape.getContainer();
                if (parent != null) {
                    Shape pshape = parent.getParentShape();
                    if (pshape != null) {
                        FillFormat pfill = pshape.getFillFormat();
                        // Only a solid parent fill (type 0) is borrowed. With any other parent
                        // fill, or no container or parent shape, the shape keeps its own colour.
                        if (pfill.getType() == 0) {
                            fillColor = ShapeUtil.colorWithOpacity(pfill.getColor(), pfill.getOpacity(), pshape);
                        }
                    }
                }
            }

            paint.setShader(null);
            paint.setColor(fillColor);
        }

        return paint;
    }


    /**
     * Creates a new android graphics {@link Paint} for stroking shapes. The line can be a solid
     * color, a gradient or a texture. The new paint is styled as such, and contains parameters
     * about the line thickness, cap, join and dashing.
     *
     * @param shape The shape that is going to be stroked with the stroke paint (typically a line).
     * @param line The specific line format defines the style, color, gradient, texture and other
     *            line properties to use for the returned {@link Paint}.
     * @param scaleFactor The scale with which the line widths are to be rescaled when stroked.
     * @param cancelCheck An optional cancel check for long operations.
     * @return a new paint styled for the line.
     */
    @Deprecated
    public static Paint createStrokePaint(Shape shape, LineFormat line, float scaleFactor,
                                          CancelCheck cancelCheck) {
        return strokePaintWith(shape, line, scaleFactor, cancelCheck, newPaint());
    }

    /**
     * Styles an android graphics {@link Paint} for stroking shapes. The line can be a solid
     * color, a gradient or a texture. The paint is styled as such, and contains parameters
     * about the line thickness, cap, join and dashing.
     *
     * @param shape The shape that is going to be stroked with the stroke paint (typically a line).
     * @param line The specific line format defines the style, color, gradient, texture and other
     *            line properties to use for the returned {@link Paint}.
     * @param scaleFactor The scale with which the line widths are to be rescaled when stroked.
     * @param cancelCheck An optional cancel check for long operations.
     * @param paint A paint object that can be modified and returned to restyled for painting.
     * @return the object passed in (paint) to enable the chained method call style.
     */
    @SuppressWarnings("hiding")
    public static Paint strokePaintWith(Shape shape, LineFormat line, float scaleFactor,
                                        CancelCheck cancelCheck, Paint paint) {

        paint.setStyle(Paint.Style.STROKE);

        Shader shader = GradientShaders.createTextureShader(shape, line, cancelCheck);
        // With a texture shader, no colour is set; the colour applies only when no shader is
        // returned.
        if (shader != null) {
            paint.setShader(shader);
        } else {
            paint.setShader(null);
            paint.setColor(ShapeUtil.colorWithOpacity(
                    line.getColor(), line.getOpacity(), shape));
        }

        // Width is computed first because dash lengths are multiples of it.
        final float width = scaleLength(line.getWidth(), scaleFactor);
        final Paint.Cap cap = capFor(line.getCapStyle());
        final Paint.Join join = joinFor(line.getJoinStyle());
        final PathEffect pathEffect = dashEffect(line.getDashStyle(), width, cap);

        paint.setStrokeWidth(width);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setPathEffect(pathEffect);

        return paint;
    }

    /**
     * Creates a new fill paint with a color from the given format.
     *
     * @param shape The shape that is going to be painted.
     * @param lineFormat The fill format describing the color and opacity.
     * @param startColor The back color if true, fore color if false.
     * @return A new paint initialized with the chosen color.
     */
    @Deprecated
    public static Paint createLinePaint(Shape shape, BaseShadowFormat lineFormat, boolean startColor) {
        return linePaintWith(shape, lineFormat, startColor, newPaint());
    }

    /**
     * Styles a paint as a fill with a color from the given format.
     *
     * @param shape The shape that is going to be painted.
     * @param lineFormat The fill format describing the color and opacity.
     * @param startColor The back color if true, fore color if false.
     * @param paint A paint object that is modified and returned.
     * @return the object passed in (paint).
     */
    public static Paint linePaintWith(Shape shape, BaseShadowFormat lineFormat,
                                      boolean startColor, Paint paint) {

        // startColor true picks the back colour.
        MSOColor color = startColor ? lineFormat.getBackColor() : lineFormat.getForeColor();
        double opacity = lineFormat.getOpacity();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ShapeUtil.colorWithOpacity(color, opacity, shape));
        return paint;
    }

    /**
     * Creates a new stroke paint for the line of the shape set in its {@link LineFormat}, with
     * the color taken from the given format.
     *
     * @param shape The shape that is going to be stroked with the stroke paint (typically a line).
     * @param fillFormat The fill format describing the color and opacity.
     * @param backColor The back color if true, fore color if false.
     * @param scaleFactor The scale with which the line widths are to be rescaled when stroked.
     * @param cancelChecker optional cancel check for long operations.
     * @return A new stroke paint with the chosen color.
     */
    @Deprecated
    public static Paint createScaledLinePaint(Shape shape, BaseShadowFormat fillFormat,
                                              final boolean backColor, float scaleFactor,
                                              CancelCheck cancelChecker) {

        MSOColor color = backColor ? fillFormat.getBackColor() : fillFormat.getForeColor();
        double opacity = fillFormat.getOpacity();

        // Width, cap, join and dashes come from the shape's own line format; only the colour is
        // then replaced from the fill format.
        Paint paint = createStrokePaint(shape, shape.getLineFormat(),
                scaleFactor, cancelChecker);
        paint.setColor(ShapeUtil.colorWithOpacity(color, opacity, shape));

        return paint;
    }


    /**
     * Produce style parameters to paint a dashed line based on the dash style value.
     * <p>
     * All dashes are first scaled with the width.
     *
     * @param lineStyle The dash style of the line.
     * @param width The width of the line.
     * @param cap the line end cap style.
     * @return A dash path effect that can be used to set onto a paint, or null for a solid line.
     */
    public static PathEffect dashEffect(int lineStyle, float width, Paint.Cap cap) {

        DashPathEffect result = null;
        int[] pixelLengths = null;
        // Codes without a table, including 0, leave pixelLengths null and yield a solid line.
        switch (lineStyle) {
            case 1:
                pixelLengths = dashShort;
                break;
            case 2:
                if (Paint.Cap.ROUND.equals(cap)) {
                    pixelLengths = dotRound;
                } else {
                    pixelLengths = dotSquare;
                }
                break;
            case 3:
                pixelLengths = dashDot;
                break;
            case 4:
                pixelLengths = dashDotDot;
                break;
            case 5:
                pixelLengths = longDot;
                break;
            case 6:
                pixelLengths = dashLong;
                break;
            case 7:
                pixelLengths = longDash;
                break;
            case 8:
                pixelLengths = dashLongDot;
                break;
            case 9:
                pixelLengths = longDashDot;
                break;
            case 10:
                pixelLengths = longDashDotDot;
                break;
        }

        if (pixelLengths != null) {
            final int length = pixelLengths.length;
            float[] scaledDashes = new float[length];
            for (int i = 0; i < length; ++i) {
                int old = pixelLengths[i];
                // No table holds a non-positive entry. Such an entry would become a short dash of
                // max(0.3, 1% of width) px.
                if (old <= 0) {
                    scaledDashes[i] = Math.max(0.3f, width * 0.01f);
                } else {
                    // dashDot at width 3 gives 9, 3, 3, 3.
                    scaledDashes[i] = old * width;
                }
            }
            // Phase 0 starts each path with a full first dash.
            result = new DashPathEffect(scaledDashes, 0);
        }

        return result;
    }

    /**
     * 0 maps to round, 2 to butt and any other code to square.
     */
    private static Paint.Cap capFor(int capKey) {
        Paint.Cap cap;
        switch (capKey) {
            case 2:
                cap = Paint.Cap.BUTT;
                break;
            case 0:
                cap = Paint.Cap.ROUND;
                break;
            default:
                cap = Paint.Cap.SQUARE;
                break;
        }
        return cap;
    }

    /**
     * Renders a rectangle using the gradient in the fill of that shape.
     *
     * @param canvas The android graphics canvas to render onto.
     * @param rect The rectangle to render.
     * @param shape The shape that is fit into the rect: is source of the gradient colors.
     * @param modeled Indicates that the frame between the rect and the background rect is filled,
     *            each side with its own gradient.
     * @param backGround The inner rectangle used when modeled is set.
     */
    public static final void drawGradientFill(Canvas canvas, Rectangle rect, Shape shape,
                                              boolean modeled, Rectangle backGround) {

        // A null rect draws nothing. backGround is read only when modeled is set, and must then be
        // non-null.
        if (rect == null) {
            return;
        }

        FillFormat fillFormat = shape.getFillFormat();

        // Opacities are fractions scaled to 0..255 alpha. These two colours are used only when the
        // fill has no gradient stops.
        java.awt.Color beginColor = fillFormat.getColor()
                .toAwtColorWithAlpha(shape, (int) (255 * fillFormat.getOpacity()));
        java.awt.Color endColor = fillFormat.getBackColor()
                .toAwtColorWithAlpha(shape, (int) (255 * fillFormat.getBackOpacity()));

        GradientFill gf = fillFormat.getGradientFill();
        GradientStop[] stops = null;
        if (gf != null) {
            stops = gf.getStopArray();
        }

        float[] fractions;
        int[] gradientColors;

        if (stops != null) {
            // Colours and positions go to sortStops together, so each colour stays paired with its
            // position.
            java.awt.Color[] jcolors = new java.awt.Color[stops.length];
            fractions = new float[stops.length];
            for (int i = 0; i < stops.length; i++) {
                jcolors[i] = stops[i].getColor().toColor(shape);
                fractions[i] = (float) stops[i].getPosition();
            }
            GradientShaders.sortStops(fractions, jcolors);
            gradientColors = new int[jcolors.length];
            for (int i = 0; i < jcolors.length; i++) {
                gradientColors[i] = jcolors[i].getRGB();
            }
        } else {
            // Without stops, the gradient runs from the fill colour at 0 to the back colour at 1.
            fractions = new float[]{ 0, 1 };
            gradientColors = new int[]{ beginColor.getRGB(), endColor.getRGB() };
        }

        AffineTransform gradientRotTrans = TransformUtil.createShapeTransform(shape, 0.0, 0.0);
        if (!modeled) {
            // The whole rect is outlined as one closed path and filled in one pass.
            Path backgroundPath = new Path();
            backgroundPath.moveTo(
                    rect.x, rect.y);
            backgroundPath.lineTo(
                    rect.x + rect.width, rect.y);
            backgroundPath.lineTo(
                    rect.x + rect.width, rect.y + rect.height);
            backgroundPath.lineTo(
                    rect.x, rect.y + rect.height);
            backgroundPath.lineTo(
                    rect.x, rect.y);
            backgroundPath.close();

            if (gf != null && gf.getPathType() == -1) {
                // a linear gradient runs along its angle, as a shape's does
                Paint paint = new Paint();
                paint.setShader(GradientShaders.createLinearShader(gf.getAngle(), gradientColors, fractions, rect,
                        gf.isScaled(), true, gradientRotTrans));
                canvas.drawPath(backgroundPath, paint);
            } else {
            GradientShaders.fillPathTriangles(canvas, rect, backgroundPath, gradientColors, fractions,
                    rect, gradientRotTrans, true, true);
            }

        } else {
            // Splits the frame between the outer corners (0, 0)..(sx, sy) and the inner x0..x1,
            // y0..y1 into four quadrilaterals. Each outer corner joins the matching inner corner,
            // so the sides meet on diagonals.
            Path left = new Path();
            Path right = new Path();
            Path top = new Path();
            Path bottom = new Path();

            float sx = (float) rect.getWidth();
            float sy = (float) rect.getHeight();

            float x0 = (float) backGround.getX();
            float x1 = (float) (x0 + backGround.getWidth());
            float y0 = (float) backGround.getY();
            float y1 = (float) (y0 + backGround.getHeight());

            left.moveTo(0, 0);
            left.lineTo(x0, y0);
            left.lineTo(x0, y1);
            left.lineTo(0, sy);
            left.lineTo(0, 0);
            left.close();

            right.moveTo(sx, 0);
            right.lineTo(x1, y0);
            right.lineTo(x1, y1);
            right.lineTo(sx, sy);
            right.lineTo(sx, 0);
            right.close();

            top.moveTo(0, 0);
            top.lineTo(x0, y0);
            top.lineTo(x1, y0);
            top.lineTo(sx, 0);
            top.lineTo(0, 0);
            top.close();

            bottom.moveTo(0, sy);
            bottom.lineTo(x0, y1);
            bottom.lineTo(x1, y1);
            bottom.lineTo(sx, sy);
            bottom.lineTo(0, sy);
            bottom.close();

            // One pooled paint serves all four sides. Only its shader changes between draws, and
            // the paint goes back to the pool at the end.
            Paint pl = PaintPool.obtain();

            // Each side gets its own gradient angle (left 180, right 0, top 270, bottom 90) over
            // the same stops, bounded by that side's band. Band edges are truncated to ints.
            Rectangle edGradientRect = new Rectangle(0, 0, (int) x0, (int) sy);
            Shader shader = GradientShaders.createLinearShader(180, gradientColors, fractions,
                    edGradientRect, true, true, gradientRotTrans);
            pl.setShader(shader);
            canvas.drawPath(left, pl);

            edGradientRect.setBounds((int) x1, 0, (int) (sx - x1), (int) sy);
            Shader shader2 = GradientShaders.createLinearShader(0, gradientColors, fractions,
                    edGradientRect, true, true, gradientRotTrans);
            pl.setShader(shader2);
            canvas.drawPath(right, pl);

            edGradientRect.setBounds(0, 0, (int) sx, (int) y0);
            Shader shader3 = GradientShaders.createLinearShader(270, gradientColors, fractions,
                    edGradientRect, true, true, gradientRotTrans);
            pl.setShader(shader3);
            canvas.drawPath(top, pl);

            edGradientRect.setBounds(0, (int) y1, (int) sx, (int) (sy - y1));
            Shader shader4 = GradientShaders.createLinearShader(90, gradientColors, fractions,
                    edGradientRect, true, true, gradientRotTrans);
            pl.setShader(shader4);
            canvas.drawPath(bottom, pl);

            PaintPool.recycle(pl);
        }
    }
}
