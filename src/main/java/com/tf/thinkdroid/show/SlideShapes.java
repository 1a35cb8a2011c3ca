package com.tf.thinkdroid.show;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;

import tfm.shapes.PlaceholderUtil;

/**
 * The shapes drawn on a slide, bottom first: when the slide shows its master's shapes, the shapes
 * of its master and then of its layout that are no placeholders; then the slide's own shapes.
 */
public final class SlideShapes {

    private SlideShapes() {
    }

    /**
     * @param flatten whether the shapes inside groups are listed (after their group) too
     */
    public static List listShapes(SlideBase slide, boolean flatten) {
        ArrayList shapes = new ArrayList();
        if (slide == null) {
            return shapes;
        }
        ShowDoc doc = slide.getDoc();
        if (doc != null && slide.isShowMasterShapes()) {
            ArrayList parents = new ArrayList();
            for (SlideBase parent = doc.getParent(slide); parent != null && parent != slide && !parents.contains(parent);
                    parent = doc.getParent(parent)) {
                parents.add(0, parent);
            }
            for (int i = 0; i < parents.size(); i++) {
                SlideBase parent = (SlideBase) parents.get(i);
                addShapes(parent.getShapeList(), shapes, flatten, true);
                if (!parent.isShowMasterShapes()) {
                    // a layout that hides its master's shapes hides them on its slides too
                    shapes.clear();
                    addShapes(parent.getShapeList(), shapes, flatten, true);
                }
            }
        }
        addShapes(slide.getShapeList(), shapes, flatten, false);
        return shapes;
    }

    /** The slide's own shapes only. */
    public static List ownShapes(SlideBase slide, boolean flatten) {
        ArrayList shapes = new ArrayList();
        if (slide != null) {
            addShapes(slide.getShapeList(), shapes, flatten, false);
        }
        return shapes;
    }

    private static void addShapes(ShapeList list, List out, boolean flatten, boolean skipPlaceholders) {
        for (int i = 0; list != null && i < list.size(); i++) {
            Shape shape = list.get(i);
            if (skipPlaceholders && PlaceholderUtil.isPlaceholder(shape)) {
                continue;
            }
            out.add(shape);
            if (flatten && shape instanceof GroupShape) {
                addShapes(((GroupShape) shape).getShapeList(), out, true, false);
            }
        }
    }
}
