package com.tf.show.doc.drawingmodel;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * The standard area of a placeholder on a slide, as parts of the slide's width and height.
 */
public enum SlideArea {

    TITLE(0.05, 0.04, 0.9, 0.167),
    BODY(0.05, 0.233, 0.9, 0.66),
    DATEANDTIME(0.05, 0.927, 0.233, 0.053),
    FOOTER(0.342, 0.927, 0.317, 0.053),
    SLIDENUMBER(0.717, 0.927, 0.233, 0.053);

    private final double x, y, width, height;

    private SlideArea(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The area on a slide of the size. */
    public Rectangle getBounds(Dimension slide) {
        return new Rectangle((int) Math.round(slide.width * x), (int) Math.round(slide.height * y),
                (int) Math.round(slide.width * width), (int) Math.round(slide.height * height));
    }
}
