/*
 * Draws a single line or, for type 3, a double line under text, scaling the stored position, width
 * and thickness by the zoom.
 */
package com.tf.thinkdroid.show.text;

/**
 * Draws the line under a stretch of text.
 */
public final class BorderPainter {

    private BorderPainter() {
    }

    public static void paint(BorderInfo border, PaintContext context, float zoom) {
        if (border == null || border.type == 0) {
            return;
        }
        float thickness = Math.max(1f, border.thickness * zoom / 4f);
        float x = border.x * zoom;
        float y = border.y * zoom + thickness * 2;
        float width = border.width * zoom;
        context.drawLine(x, y, x + width, y, border.color, thickness);
        if (border.type == 3) {
            context.drawLine(x, y + thickness * 2, x + width, y + thickness * 2, border.color, thickness);
        }
    }
}
