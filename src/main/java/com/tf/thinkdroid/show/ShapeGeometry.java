package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.Shape;

/** Where a shape can be touched on the slide screen. */
public final class ShapeGeometry {

    private ShapeGeometry() {
    }

    /**
     * Fills out with the shape's rectangle in pixels at the scale, grown by the margins (pixels) on
     * each side so that a thin shape can still be touched; returns it.
     */
    public static RectF computeVisualBounds(Context context, Shape shape, RectF out, float scale, int marginX, int marginY) {
        ShapeUtils.fillBounds(shape, out, scale);
        if (!out.isEmpty() || out.width() > 0 || out.height() > 0) {
            out.inset(-marginX, -marginY);
        }
        return out;
    }
}
