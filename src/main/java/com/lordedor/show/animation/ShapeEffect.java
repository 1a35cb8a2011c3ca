package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * What an effect does to a shape at its progress: how opaque the shape is, how much of it shows
 * (wipes, boxes, circles, blinds), and how far it is moved (slides). An entering shape goes from
 * nothing to whole as the progress goes from 0 to 1; a leaving shape the other way.
 */
abstract class ShapeEffect {

    /** How far the effect has come for the shape: 0 nothing of the shape, 1 all of it. */
    protected abstract float visibility(ShapeAnimation animation);

    /**
     * Applies the effect: the paint (when given) takes the opacity, the canvas the clip of what
     * shows; the result is the matrix moving the shape's bitmap (null when it does not move).
     */
    public Matrix apply(Canvas canvas, ShapeAnimation animation, Paint paint) {
        if (animation == null) {
            return null;
        }
        float v = Math.max(0f, Math.min(1f, visibility(animation)));
        RectF bounds = animation.getBounds();
        TransitionType type = animation.getTransition();
        if (type == null) {
            type = TransitionType.fade;
        }
        switch (type) {
        case None:
            if (paint != null) {
                paint.setAlpha(v >= 1f ? 255 : 0);
            }
            return null;
        case wipe_down:
        case wipe_up:
        case wipe_left:
        case wipe_right:
        case box_in:
        case box_out:
        case circle_in:
        case circle_out:
        case blinds_horizontal:
        case blinds_vertical:
        case wedge:
            if (bounds != null) {
                clip(canvas, type, bounds, v);
            }
            return null;
        case slide_fromBottom:
        case slide_fromTop:
        case slide_fromLeft:
        case slide_fromRight:
            return bounds != null ? slide(canvas, type, bounds, v) : null;
        default:
            if (paint != null) {
                paint.setAlpha(Math.round(255 * v));
            }
            return null;
        }
    }

    private static void clip(Canvas canvas, TransitionType type, RectF b, float v) {
        RectF r = new RectF(b);
        switch (type) {
        case wipe_down:
            r.bottom = b.top + b.height() * v;
            break;
        case wipe_up:
            r.top = b.bottom - b.height() * v;
            break;
        case wipe_right:
            r.right = b.left + b.width() * v;
            break;
        case wipe_left:
            r.left = b.right - b.width() * v;
            break;
        case box_out:
        case box_in:
            r.inset(b.width() * (1 - v) / 2, b.height() * (1 - v) / 2);
            break;
        case circle_in:
        case circle_out:
        case wedge: {
            Path circle = new Path();
            float radius = (float) Math.hypot(b.width(), b.height()) / 2 * v;
            circle.addCircle(b.centerX(), b.centerY(), radius, Path.Direction.CW);
            canvas.clipPath(circle);
            return;
        }
        case blinds_horizontal: {
            Path blinds = new Path();
            float band = b.height() / 6;
            for (int i = 0; i < 6; i++) {
                blinds.addRect(b.left, b.top + i * band, b.right, b.top + i * band + band * v, Path.Direction.CW);
            }
            canvas.clipPath(blinds);
            return;
        }
        case blinds_vertical: {
            Path blinds = new Path();
            float band = b.width() / 6;
            for (int i = 0; i < 6; i++) {
                blinds.addRect(b.left + i * band, b.top, b.left + i * band + band * v, b.bottom, Path.Direction.CW);
            }
            canvas.clipPath(blinds);
            return;
        }
        default:
            break;
        }
        canvas.clipRect(r, Region.Op.INTERSECT);
    }

    private static Matrix slide(Canvas canvas, TransitionType type, RectF b, float v) {
        float distanceX = canvas.getWidth() > 0 ? canvas.getWidth() : b.width() * 2;
        float distanceY = canvas.getHeight() > 0 ? canvas.getHeight() : b.height() * 2;
        float dx = 0;
        float dy = 0;
        switch (type) {
        case slide_fromBottom:
            dy = distanceY * (1 - v);
            break;
        case slide_fromTop:
            dy = -distanceY * (1 - v);
            break;
        case slide_fromLeft:
            dx = -distanceX * (1 - v);
            break;
        default:
            dx = distanceX * (1 - v);
            break;
        }
        Matrix m = new Matrix();
        m.setTranslate(b.left + dx, b.top + dy);
        return m;
    }

    /** Forgets what the effect kept between frames. */
    public void clear() {
    }
}
