package com.tf.thinkdroid.show;

import java.awt.Rectangle;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.Shape;

import tfm.shapes.ShowUtil;

/** The rectangle a shape is drawn in, in pixels. */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /**
     * Fills out with the shape's rectangle (its bounds on the slide, in points) in pixels at the
     * scale, and returns it; an empty rectangle for a shape without bounds.
     */
    public static RectF fillBounds(Shape shape, RectF out, float scale) {
        Rectangle bounds = shape != null ? ShowUtil.getShapeBounds(shape) : null;
        if (bounds == null) {
            out.setEmpty();
            return out;
        }
        out.set(DensityUtil.scale(bounds.x) * scale, DensityUtil.scale(bounds.y) * scale,
                DensityUtil.scale(bounds.x + bounds.width) * scale, DensityUtil.scale(bounds.y + bounds.height) * scale);
        return out;
    }

    public static RectF fillBounds(Context context, Shape shape, RectF out, float scale) {
        return fillBounds(shape, out, scale);
    }
}
