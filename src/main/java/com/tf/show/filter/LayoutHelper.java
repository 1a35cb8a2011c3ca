package com.tf.show.filter;

import java.awt.Dimension;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.PaperSize;
import com.tf.show.doc.SlideBase;

/**
 * Fits layouts and masters built for the default paper to a document's slide size.
 */
public final class LayoutHelper {

    private LayoutHelper() {
    }

    /**
     * Scales the bounds of the slide's shapes from the paper's size (for which they were made) to
     * the slide size.
     */
    public static void applyPaperSize(SlideBase slide, PaperSize paper, Dimension slideSize) {
        Dimension from = paper.getSize();
        if (slideSize == null || from == null || from.equals(slideSize) || from.width == 0 || from.height == 0) {
            return;
        }
        double sx = slideSize.width / (double) from.width;
        double sy = slideSize.height / (double) from.height;
        ShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = shapes.get(i);
            if (shape.getBounds() instanceof RectangularBounds) {
                RectangularBounds b = (RectangularBounds) shape.getBounds();
                b.setX((int) Math.round(b.getX() * sx));
                b.setY((int) Math.round(b.getY() * sy));
                b.setWidth((int) Math.round(b.getWidth() * sx));
                b.setHeight((int) Math.round(b.getHeight() * sy));
            }
        }
    }

    /** Gives every shape of the layout the layout as its container. */
    public static void finishLayout(SlideBase layout) {
        ShapeList shapes = layout.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            shapes.get(i).setContainer(layout);
        }
    }
}
