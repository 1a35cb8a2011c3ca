package com.tf.drawing.util;

import java.awt.geom.AffineTransform;

import com.tf.drawing.Shape;

/** Geometry of a shape on the page: its rotation and flips. */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    /** The shape's flips and rotation (degrees, clockwise) about the centre given. */
    public static AffineTransform getTransform(Shape shape, double centerX, double centerY) {
        AffineTransform t = new AffineTransform();
        t.translate(centerX, centerY);
        t.rotate(Math.toRadians(shape.getRotation()));
        t.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1);
        t.translate(-centerX, -centerY);
        return t;
    }

    /** Whether an angle (degrees) turns a shape on its side: 45 to 135 or 225 to 315. */
    public static boolean isVerticalAngle(double rotation) {
        double a = ((rotation % 360) + 360) % 360;
        return (a >= 45 && a < 135) || (a >= 225 && a < 315);
    }
}
