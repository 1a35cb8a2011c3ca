package com.tf.thinkdroid.show;

import java.util.List;

import com.tf.drawing.Shape;
import com.tf.show.doc.SlideBase;

/** The shapes a slide show draws for a slide, bottom first (see {@link SlideShapes}). */
public final class ShowShapeUtil {

    private ShowShapeUtil() {
    }

    public static List<Shape> getShapeList(SlideBase slide, boolean flatten) {
        return SlideShapes.listShapes(slide, flatten);
    }
}
