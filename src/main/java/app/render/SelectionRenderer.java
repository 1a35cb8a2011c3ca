/*
 * Draws a single shape through the base renderer and then adds two things: a dashed XOR outline
 * and the shape's text, drawn through a TextboxRenderer. The outline is drawn only when outlining
 * is on and the shape is a slide-inherited placeholder whose own line is invisible. The fill flag
 * changes both paths: it thickens the dash on non-compact screens and suppresses text for
 * slide-inherited placeholders. Building an instance also switches DrawingImageManager into fast
 * mode.
 */
package app.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelXorXfermode;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import shape.geometry.SingleShapeRenderer;
import tfm.shapes.PlaceholderUtil;

public class SelectionRenderer extends SingleShapeRenderer {

    /**
     * Static, so it is shared by all instances and overwritten by each constructor call;
     * createDashPaint therefore uses the compact state of the most recently built renderer.
     */
    private static boolean compact;

    protected final Context context;
    private final boolean outlined;
    protected final boolean filled;

    TextboxRenderer textRenderer;

    public SelectionRenderer(Context context, Shape shape, boolean outlined, boolean filled) {
        super(shape);
        compact = PopupUtils.isCompact(context);
        this.context = context;
        this.outlined = outlined;
        this.filled = filled;

        this.textRenderer = new TextboxRenderer(context);

        if (!DrawingImageManager.isFastMode()) {
            DrawingImageManager.setFastMode(true);
        }
    }

    /**
     * The default is a 4-pixel stroke with 16-on, 16-off dashes. A compact unfilled outline
     * becomes 1.5 with 8 and 8, and a non-compact filled one becomes 8 with 32 and 32; the other
     * two combinations keep the defaults. The dash is combined with the existing pixels by XOR.
     */
    private static final Paint createDashPaint(boolean filled) {
        final Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x00000000);

        float strokeWidth = 4;
        float dashIntervals = 16;
        if (compact && !filled) {
            strokeWidth = 1.5f;
            dashIntervals = dashIntervals / 2;
        }
        else if (!compact && filled) {
            strokeWidth = strokeWidth * 2;
            dashIntervals = dashIntervals * 2;
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[] { dashIntervals, dashIntervals }, 0));
        paint.setXfermode(new PixelXorXfermode(0xFFFFFFFF));

        return paint;
    }

    @Override
    protected void drawStroke(Canvas canvas, Shape shape, LineFormat lf, final float sx, final float sy, final float sh) {

        super.drawStroke(canvas, shape, lf, sx, sy, sh);

        // The dashed path is added only when the shape's own line is hidden, so a visible line is
        // not overlaid with the dash.
        if (outlined && PlaceholderUtil.isInheritingFromSlide(shape) && !lf.isVisible()) {
            Path path = this.getOutlinePath(sx, sy);
            if (path != null) {
                canvas.drawPath(path, createDashPaint(filled));
            }
        }
    }

    @Override
    protected void drawTextContent(Canvas canvas, Shape shape, TextFormat textFormat, IClientTextbox textbox, int width, int height, CancelCheck cc) {
        if (filled && PlaceholderUtil.isInheritingFromSlide(shape)) {
            return;
        }

        if (TextStoryUtils.getText(shape) == null) {
            return;
        }

        textRenderer.drawTextbox(context, canvas, shape, textFormat, textbox, width, height, cc);
    }

}
