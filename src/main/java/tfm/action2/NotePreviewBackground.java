/*
 * Draws the note popup's background: a white rounded rectangle that is filled first and then
 * outlined with a translucent grey stroke. The outline path is rebuilt only in setBounds, so
 * nothing is drawn until bounds are set, and draw reuses that path on every call.
 */
package tfm.action2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.DensityUtils;

/**
 * Represents the background drawable for the notes popup window.
 */
class NotePreviewBackground extends Drawable {

    final NotePreviewAction owner;

    private Path path = new Path();
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int strokeColor;
    private final int fillColor;
    private final int strokeWidth;
    private final int cornerRadius;

    /**
     * Creates the default border: translucent grey stroke, white fill, 2dp of stroke width, 6dp of corner radius.
     * @param action action that creates the drawable
     */
    public NotePreviewBackground(NotePreviewAction action) {
        owner = action;

        this.strokeColor = 0x7b7b7b7b;
        this.fillColor = 0xffffffff;
        this.strokeWidth = (int)DensityUtils.dpToPx(2f);
        this.cornerRadius = (int)DensityUtils.dpToPx(6f);

        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    @Override
    public void draw(Canvas canvas) {
        final Paint strokePaint = this.strokePaint;
        final Path path = this.path;

        canvas.drawPath(path, fillPaint);
        // Without the STROKE style, the paint's default FILL style would paint grey over the white
        // fill.
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill paint takes the alpha; the stroke keeps its own colour's alpha.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        Path path = this.path;
        path.reset();

        RectF rect = new RectF(copyBounds());

        // Each edge is pulled in by one pixel, so bounds of 0,0,100,50 give a rectangle from 1,1
        // to 99,49 before the corners are rounded with the radius fixed in the constructor.
        rect.left += 1f;
        rect.top += 1f;
        rect.right -= 1f;
        rect.bottom -= 1f;

        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
    }
}
