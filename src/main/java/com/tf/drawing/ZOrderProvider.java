package com.tf.drawing;

/** The stacking order of shapes: shapes with a lower order are drawn first, under the others. */
public interface ZOrderProvider {
    int getOrder(Shape shape);

    /** The order of the shapes of a container is their place in its list; others go first. */
    static ZOrderProvider forContainer(DrawingContainer container) {
        return shape -> {
            ShapeList list = container != null ? container.getShapeList() : null;
            return list != null ? list.indexOf(shape) : -1;
        };
    }
}
