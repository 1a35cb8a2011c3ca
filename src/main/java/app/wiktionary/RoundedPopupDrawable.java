package app.wiktionary;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.common.util.PopupUtils;

/**
 * This drawable will assist in drawing a background and border for a rounded
 * corner popup window.
 */
class RoundedPopupDrawable extends Drawable {

    /**
     * Popup that owns this drawable.
     */
    private final DictionaryPopup owner;

    /**
     * Desired radius for corners of the popup.
     */
    private int cornerRadius;
    /**
     * Stroke width used for the border.
     */
    private int strokeWidth;

    /**
     * Rectangle used to draw border and fill. This just uses source bounds and
     * cornerRadius.
     */
    private Path rectPath = new Path();
    /**
     * Path of a band at the top of the popup; built but not drawn.
     */
    private Path arrowPath = new Path();
    /**
     * Paint used to draw the stroke outline of the popup path.
     */
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint used to fill the popup path.
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Color for the border stroke.
     */
    private int strokeColor = Color.BLACK;

    /**
     * Create a default rounded corner drawable with a border color and appearance.
     *
     * @param owner Parent object that will have a reference to this
     * drawable.
     */
    public RoundedPopupDrawable(DictionaryPopup owner) {
        // Defaults are a black border and a white fill.
        this(owner, Color.BLACK, Color.WHITE, Color.BLACK);
    }

    /**
     * Create a default rounded corner drawable with custom border and fill color.
     * @param owner Parent object that will have a reference to this
     * drawable.
     * @param strokeColor Border stroke color
     * @param fillColor Fill color
     * @param arrowColor Arrow color; not used.
     */
    public RoundedPopupDrawable(DictionaryPopup owner, int strokeColor, int fillColor, int arrowColor) {
        super();
        this.owner = owner;
        this.strokeColor = strokeColor;
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setColor(fillColor);

        // The sizes are given in dp and converted, so they scale with screen density.
        // DictionaryPopup.appContext must already be set here.
        this.strokeWidth = PopupUtils.dipToPixel(DictionaryPopup.appContext, 2);
        this.cornerRadius = PopupUtils.dipToPixel(DictionaryPopup.appContext, 8);
    }


    /**
     * Build a rounded corner rectangle path to be used when drawing the border
     * and / or fill.
     *
     * @param left
     *            Left coordinate of the path.
     * @param top
     *            Top coordinate of the path.
     * @param right
     *            Right coordinate of the path.
     * @param bottom
     *            Bottom coordinate of the path.
     */
    private void buildRectPath(int left, int top, int right, int bottom) {
        // The radius is zeroed before the path is built, so the corners come out square.
        this.cornerRadius = 0;
        this.rectPath.reset();
        // Uses the stored bounds rather than the arguments, so setBounds must call super first.
        RectF oval = new RectF(this.copyBounds());
        oval.left += 1; // Inset the bounds by one pixel on each side.
        oval.top += 1;
        oval.right -= 1;
        oval.bottom -= 1;
        // Example: bounds (0, 0, 200, 100) give a path from (1, 1) to (199, 99).
        this.rectPath.addRoundRect(oval, this.cornerRadius, this.cornerRadius, Direction.CCW);
    }

    /**
     * Draw rectangle using both a fill and outline stroke.
     * @param canvas
     */
    private void drawFillAndStroke(Canvas canvas) {
        // Fill first, then stroke, so the border is drawn on top of the fill.
        Paint p = this.strokePaint;
        Path pth = this.rectPath;
        p.setStyle(Style.FILL);
        canvas.drawPath(pth, this.fillPaint);
        p.setStyle(Style.STROKE);
        canvas.drawPath(pth, p);
    }

    /**
     * Build a rounded corner rectangle path to be used when drawing the border
     * and / or fill, plus a band along its top.
     *
     * @param left
     *            Left coordinate of the path.
     * @param top
     *            Top coordinate of the path.
     * @param right
     *            Right coordinate of the path.
     * @param bottom
     *            Bottom coordinate of the path.
     */
    private void buildArrowPath(int left, int top, int right, int bottom) {
        // As in buildRectPath, the corners are square.
        this.cornerRadius = 0;
        this.rectPath.reset();
        RectF oval = new RectF(this.copyBounds());
        oval.left += 1; // Inset the bounds by one pixel on each side.
        oval.top += 1;
        oval.right -= 1;
        oval.bottom -= 1;
        this.rectPath.addRoundRect(oval, this.cornerRadius, this.cornerRadius, Direction.CCW);
        oval.bottom = oval.top + 15; // Band of 15 pixels at the top.
        // Example: with top bound 0, the band runs from y 1 to y 16.
        this.arrowPath.addRoundRect(oval, this.cornerRadius, this.cornerRadius, Direction.CCW);
    }

    /**
     * Draw the rectangle with a fill and a border in the stroke color.
     */
    private void drawHighlighted(Canvas canvas) {
        // strokePaint is shared between draw calls, so any style changed here must be restored.
        Paint p = this.strokePaint;
        Path pathRect = this.rectPath;

        // Fill a rectangle that contains the path.
        canvas.drawPath(pathRect, this.fillPaint);

        // Draw the border.
        p.setStyle(Style.STROKE);
        p.setStrokeWidth(2.0F);
        p.setColor(this.strokeColor);
        canvas.drawPath(pathRect, p);

        // Put the shared paint back to FILL after the border is drawn.
        p.setStyle(Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The style is checked on every draw and matches the branch taken in setBounds.
        if (PopupUtils.isCustomStyle(DictionaryPopup.appContext)) {
            this.drawHighlighted(canvas);
        } else {
            this.drawFillAndStroke(canvas);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, so the window does not assume every pixel is covered.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha has no effect on this drawable.
     */
    @Override
    public void setAlpha(int alpha) {
        // Do nothing.
    }

    /**
     * Color filters have no effect on this drawable.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing.
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Bounds are stored first because the path builders read them back through copyBounds.
        super.setBounds(left, top, right, bottom);
        // Paths are rebuilt on every bounds change because they depend on the size.
        if (PopupUtils.isCustomStyle(DictionaryPopup.appContext)) {
            this.buildArrowPath(left, top, right, bottom);
        } else {
            this.buildRectPath(left, top, right, bottom);
        }
    }
}
