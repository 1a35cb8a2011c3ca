package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.Shape;

/** The rectangle a shape is drawn in during a slide show, in pixels. */
public final class ShapeRectUtil {

    private ShapeRectUtil() {
    }

    public static RectF computeShapeRect(Context context, Shape shape, RectF out, float scale) {
        return ShapeUtils.fillBounds(shape, out, scale);
    }

    /** Works the rectangle out again after the shape's formats changed. */
    public static RectF refreshShapeRect(Shape shape, RectF out, float scale) {
        return ShapeUtils.fillBounds(shape, out, scale);
    }
}
