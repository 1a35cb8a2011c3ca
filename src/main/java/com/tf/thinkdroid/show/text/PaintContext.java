package com.tf.thinkdroid.show.text;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.common.imageutil.CancelCheck;

/**
 * Draws laid-out text on a canvas with the current look.
 */
public class PaintContext {

    private final Canvas canvas;

    private final CancelCheck cancelCheck;

    private Attr attr = new Attr();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintContext(Canvas canvas, CancelCheck cancelCheck) {
        this.canvas = canvas;
        this.cancelCheck = cancelCheck;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public CancelCheck getCancelCheck() {
        return cancelCheck;
    }

    public Attr getAttr() {
        return attr;
    }

    public void setAttr(Attr attr) {
        this.attr = attr;
    }

    /** Whether the character ends a line. */
    public static boolean isLineBreak(char c) {
        return c == '\n' || c == '\r' || c == '\u000b';
    }

    /** Draws the text on the baseline y (the line's top and its ascent, as the layout passes it). */
    public void drawString(String text, float x, float y, float width) {
        if (text == null || text.length() == 0) {
            return;
        }
        canvas.drawText(text, x, y, attr.getPaint());
    }

    public void drawString(String text, float x, float y, int width) {
        drawString(text, x, y, (float) width);
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        drawLine(x1, y1, x2, y2, attr.getColor(), 1f);
    }

    public void drawLine(float x1, float y1, float x2, float y2, int color, float thickness) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(thickness);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, linePaint);
    }

    public void drawRect(int x, int y, int width, int height) {
        linePaint.setColor(attr.getColor());
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, linePaint);
    }

    public void fillRect(int x, int y, int width, int height) {
        linePaint.setColor(attr.getColor());
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, linePaint);
    }
}
