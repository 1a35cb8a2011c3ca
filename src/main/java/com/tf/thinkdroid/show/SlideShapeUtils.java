package com.tf.thinkdroid.show;

import java.util.List;

import com.tf.drawing.Shape;
import com.tf.show.doc.SlideBase;

/** The shapes of a slide an animation may target: its own, and those inside its groups. */
public final class SlideShapeUtils {

    private SlideShapeUtils() {
    }

    /**
     * @param topOnly whether only the top-level shapes are listed
     */
    public static List<Shape> getShapes(SlideBase slide, boolean topOnly) {
        return SlideShapes.ownShapes(slide, !topOnly);
    }
}
