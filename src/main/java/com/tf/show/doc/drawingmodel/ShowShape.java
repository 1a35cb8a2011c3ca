package com.tf.show.doc.drawingmodel;

/**
 * A shape of a slide, layout or master; see {@link TableStyleLookup}.
 */
public class ShowShape extends TableStyleLookup {

    public ShowShape() {
    }

    public ShowShape(int shapeType) {
        super(shapeType);
    }
}
